/*
 * Two abstract AsyncTask bases, each passing the URL in its first argument to a task_class helper
 * off the main thread and returning a voucher list or a member list.
 */
package com.belredex.mia.dam_hospital.helper;

import android.os.AsyncTask;

import com.belredex.mia.dam_hospital.model.MemberInfo;
import com.belredex.mia.dam_hospital.model.voucherinfo;

import java.util.List;

public abstract class Urltask {

    public abstract static class get_voucher extends AsyncTask<String, String, List<voucherinfo>> {
        @Override
        protected List<voucherinfo> doInBackground(String... para) {
            // Only para[0] is read, so executing with no arguments throws.
            return new task_class.getVoucher_Details().getdatafromurl(para[0]);
        }
    }
    public abstract static class getMemberlist extends AsyncTask<String, String, List<MemberInfo>> {
        @Override
        protected List<MemberInfo> doInBackground(String... para) {
            return new task_class.get_Memberlist().getdatafromurl(para[0]);
        }
    }
}
