/*
 * Binds a list of Invoicecls to RecyclerView rows inflated from list_row. Each row's three
 * TextViews are found once in MyViewHolder and refilled on every bind. The list is held by
 * reference, not copied, so changes to it show only after the caller notifies the adapter.
 */
package com.belredex.mia.dam_hospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredex.mia.dam_hospital.R;
import com.belredex.mia.dam_hospital.model.Invoicecls;

import java.util.List;

/**
 * One row per invoice line: service name, beneficiary, amount. The voucher number it is given is
 * not shown.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.MyViewHolder> {
    private Context mContext;
    private List<Invoicecls> invoiceList;

    /**
     * Holds the three views of list_row; MemberAdapter uses it too.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtname, txtinfo, txtamount;

        public MyViewHolder(View view) {
            super(view);
            txtname = view.findViewById(R.id.txtname);
            txtinfo = view.findViewById(R.id.txtinfo);
            txtamount = view.findViewById(R.id.txtamount);
        }
    }

    public InvoiceAdapter(Context mContext, List<Invoicecls> invoiceList, String vno) {
        this.mContext = mContext;
        this.invoiceList = invoiceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so that the row's layout parameters are resolved against it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Invoicecls inv = invoiceList.get(position);
        holder.txtname.setText(inv.service_name);
        holder.txtinfo.setText(inv.bf_name);
        // setText treats a CharSequence as text but an int as a string resource id, so the
        // declared type of amount decides which of the two is used.
        holder.txtamount.setText(inv.amount);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, which must match what the adapter was
        // last notified of.
        return invoiceList.size();
    }
}
