package com.belredex.mia.dam_hospital.helper;

/**
 * Every endpoint is built from base_url; changing it moves all requests together. The system
 * property dam.base_url, when set before this class loads, points the app at another server.
 */
public class Api_link {

	static String base_url = System.getProperty("dam.base_url", "https://backend.example/dam_app/");
	public static String loginApi = base_url + "login.php";
	/**
	 * This one and get_select_items end in "=", so callers append the query value.
	 */
	public static String get_voucher_card = base_url + "getVc.php?d=";
	public static String get_select_items = base_url + "AllCat.php?type=";
	public static String insert_invoice = base_url + "InvoiceAdd.php";
	public static String get_daily_report = base_url + "getBalanceDaily.php";
	public static String get_monthly_report = base_url + "getBalance.php";
}
