/*
 * Shows attendance log entries in a RecyclerView, one row per entry of the list passed to the
 * constructor. onCreateViewHolder inflates the itemattendecelog row and its holder looks up the
 * five child views once. onBindViewHolder then copies the entry's name, outlet, date and in and
 * out times into those views. The adapter keeps the caller's list by reference, so the row count
 * follows that list, and changes to it show only after the caller notifies the adapter.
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

import com.dalbetix.neelanalytic.Items.ItemAttendenceLog;
import com.dalbetix.neelanalytic.R;

import java.util.ArrayList;

public class AttendenceLogAdapter extends RecyclerView.Adapter<AttendenceLogAdapter.ViewHolders> {
    Context context;
    ArrayList<ItemAttendenceLog> attendenceLogArrayList;
    public AttendenceLogAdapter(Context context, ArrayList<ItemAttendenceLog> attendenceLogArrayList) {
        this.context =context;
        this.attendenceLogArrayList=attendenceLogArrayList;
    }

    @NonNull
    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.itemattendecelog, parent, false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolders holder, int position) {
        // position must be below the size reported by getItemCount, or get throws
        // IndexOutOfBoundsException.
        ItemAttendenceLog itemAttendenceLog = attendenceLogArrayList.get(position);
        holder.tvPromoterName.setText(itemAttendenceLog.getName());
        holder.tvOutletName.setText(itemAttendenceLog.getOutlet());
        holder.tvDate.setText(itemAttendenceLog.getDate());
        // Both times get fixed labels, so an in-time value of 09:30 shows as "In Time:- 09:30".
        // The radio buttons are used here only to show labelled text.
        holder.rbInTime.setText("In Time:- "+itemAttendenceLog.getIn_Time());
        holder.rbOutTime.setText("Out Time:- "+itemAttendenceLog.getOut_Time());
    }

    @Override
    public int getItemCount() {
        return attendenceLogArrayList.size();
    }

    /**
     * Holds the row's views so that rebinding a recycled row skips findViewById.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        private TextView tvPromoterName,tvDate,tvOutletName;
        private RadioButton rbInTime,rbOutTime;
        public ViewHolders(@NonNull View itemView) {
            super(itemView);
            tvPromoterName = itemView.findViewById(R.id.tv_promoter_name);
            tvDate= itemView.findViewById(R.id.tv_date);
            tvOutletName= itemView.findViewById(R.id.tv_outlet_name);
            rbInTime= itemView.findViewById(R.id.rb_in_time);
            rbOutTime = itemView.findViewById(R.id.rb_out_time);
        }
    }

}
