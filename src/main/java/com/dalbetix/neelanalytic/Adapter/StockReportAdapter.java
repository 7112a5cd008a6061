/*
 * Lists stock report entries in a RecyclerView, one itemtstocklog row per ItemStockReport in the
 * constructor's list. The holder looks up five views once. onBindViewHolder writes the entry's
 * total count, promoter, outlet, getTrndate value and item into them. The list is kept by
 * reference, so getItemCount follows its size.
 */
package com.dalbetix.neelanalytic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetix.neelanalytic.Items.ItemStockReport;
import com.dalbetix.neelanalytic.R;

import java.util.ArrayList;

public class StockReportAdapter extends RecyclerView.Adapter<StockReportAdapter.ViewHolders> {
    Context context;
    ArrayList<ItemStockReport> itemStockReportArrayList;
    public StockReportAdapter(Context context, ArrayList<ItemStockReport> itemStockReportArrayList) {
        this.context=context;
        this.itemStockReportArrayList=itemStockReportArrayList;
    }

    @NonNull
    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.itemtstocklog, parent, false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolders holder, int position) {
        // position must be below the size reported by getItemCount, or get throws.
        ItemStockReport itemStockReport = itemStockReportArrayList.get(position);
        // The total gets a fixed label, so a count of 12 shows as "Total Count:- 12".
        holder.rb_count.setText("Total Count:- "+itemStockReport.getTota_count());
        holder.tvPromoterName.setText(itemStockReport.getPromoter());
        holder.tvOutletName.setText(itemStockReport.getOutlet());
        holder.tvDate.setText(itemStockReport.getTrndate());
        // The item name goes into the radio button with id rb_out_time, which here serves only to
        // show text.
        holder.rbOutTime.setText(itemStockReport.getItem());
    }

    @Override
    public int getItemCount() {
        return itemStockReportArrayList.size();
    }

    /**
     * Looks up the row's views once, so rebinding a recycled row reuses them.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        private TextView tvPromoterName,tvDate,tvOutletName;
        private RadioButton rb_count,rbOutTime;
        public ViewHolders(@NonNull View itemView) {
            super(itemView);
            tvPromoterName = itemView.findViewById(R.id.tv_promoter_name);
            tvDate= itemView.findViewById(R.id.tv_date);
            tvOutletName= itemView.findViewById(R.id.tv_outlet_name);
            rb_count= itemView.findViewById(R.id.rb_count);
            rbOutTime = itemView.findViewById(R.id.rb_out_time);
        }
    }

}
