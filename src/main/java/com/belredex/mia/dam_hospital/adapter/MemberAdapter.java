package com.belredex.mia.dam_hospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belredex.mia.dam_hospital.R;
import com.belredex.mia.dam_hospital.adapter.InvoiceAdapter.MyViewHolder;
import com.belredex.mia.dam_hospital.model.MemberInfo;

import java.util.ArrayList;

/**
 * One row per MemberInfo: name, bf_id, age. The daily report puts the invoice id in name and its
 * amount in age. The type it is given changes nothing.
 */
public class MemberAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private ArrayList<MemberInfo> memberList;

    public MemberAdapter(Context mContext, ArrayList<MemberInfo> memberList, String type) {
        this.mContext = mContext;
        this.memberList = memberList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MemberInfo member = memberList.get(position);
        holder.txtname.setText(member.name);
        holder.txtinfo.setText(member.bf_id);
        holder.txtamount.setText(member.age);
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }
}
