/*
 * Lists temperature log entries in a RecyclerView, one itemtemplog row per ItemTempLog from the
 * constructor's list. The holder finds the row's views once, and onBindViewHolder fills in the
 * name, date, outlet and temperature of the entry at that position. getItemCount reads the size of
 * the list, which is kept by reference.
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

import com.dalbetix.neelanalytic.Items.ItemTempLog;
import com.dalbetix.neelanalytic.R;

import java.util.ArrayList;

public class TempratureAdapter extends RecyclerView.Adapter<TempratureAdapter.ViewHolders> {
    Context context;
    ArrayList<ItemTempLog> tempLogArrayList;
    public TempratureAdapter(Context context, ArrayList<ItemTempLog> tempLogArrayList) {
        this.context=context;
        this.tempLogArrayList=tempLogArrayList;
    }

    @NonNull
    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.itemtemplog, parent, false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolders holder, int position) {
        // position must be below the size reported by getItemCount, or get throws.
        ItemTempLog itemTempLog = tempLogArrayList.get(position);
        holder.tvPromoterName.setText(itemTempLog.getName());
        holder.tvDate.setText(itemTempLog.getDate());
        holder.tvOutletName.setText(itemTempLog.getOutlet());
        // The reading gets a fixed label, so a value of 36.6 shows as "Temp: 36.6".
        holder.rb_temp.setText("Temp: "+itemTempLog.getTemp());
    }

    @Override
    public int getItemCount() {
        return tempLogArrayList.size();
    }

    /**
     * Holds the row's views so a recycled row is rebound without another findViewById.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        private TextView tvPromoterName,tvDate,tvOutletName;
        private RadioButton rb_temp,rbOutTime;
        public ViewHolders(@NonNull View itemView) {
            super(itemView);
            tvPromoterName = itemView.findViewById(R.id.tv_promoter_name);
            tvDate= itemView.findViewById(R.id.tv_date);
            tvOutletName= itemView.findViewById(R.id.tv_outlet_name);
            rb_temp= itemView.findViewById(R.id.rb_temp);
            rbOutTime = itemView.findViewById(R.id.rb_out_time);
        }
    }

}
