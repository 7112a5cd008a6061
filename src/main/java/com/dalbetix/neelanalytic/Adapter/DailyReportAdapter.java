/*
 * Lists report lines in a RecyclerView, binding each ItemReport from the constructor's list into
 * an item_report row. The holder finds three text views once per row, and onBindViewHolder fills
 * them from the entry at that position. The list is kept by reference, so its size drives
 * getItemCount.
 */
package com.dalbetix.neelanalytic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetix.neelanalytic.Items.ItemReport;
import com.dalbetix.neelanalytic.R;

import java.util.ArrayList;

public class DailyReportAdapter extends RecyclerView.Adapter<DailyReportAdapter.MyViewHolder> {
    Context context;
    ArrayList<ItemReport> itemReportArrayList;

    public DailyReportAdapter(Context context, ArrayList<ItemReport> itemReportArrayList) {
        this.context=context;
        this.itemReportArrayList=itemReportArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        ItemReport itemReport = itemReportArrayList.get(position);
        holder.tvItemName.setText(itemReport.getItem());
        // The view held in tvStockQty gets the category text, and the quantity goes into the view
        // with id cart_product_quantity_tv, so the layout ids decide what appears where, not the
        // field names.
        holder.tvStockQty.setText(itemReport.getCategory());
        holder.tvcount.setText(itemReport.getQty());
    }

    @Override
    public int getItemCount() {
        return itemReportArrayList.size();
    }

    /**
     * Only the three text views are looked up here, so the other declared fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvViewInvoice, tvItemName,tvStockQty, tvcount;
        private ImageView btnplus,btnminus;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvStockQty = itemView.findViewById(R.id.tvStockQty);
            tvcount = itemView.findViewById(R.id.cart_product_quantity_tv);
        }
    }
}
