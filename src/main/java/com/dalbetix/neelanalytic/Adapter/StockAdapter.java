/*
 * Shows stock items with plus and minus buttons that edit each item's quantity, and filters the
 * list by item name. Two lists are kept: itemStockArrayListMain is the full list, and
 * itemStockArrayList is what the rows show. Both start as the same list passed in, and a filter
 * with text swaps the shown list for copies of the matching items. Each tap updates the row's
 * count text and the shown item, then replaces every matching entry in the full list, so a count
 * edited while filtered survives when the filter is cleared. Android's Filter builds results on a
 * worker thread and publishes them on the main thread.
 */
package com.dalbetix.neelanalytic.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetix.neelanalytic.Items.ItemStock;
import com.dalbetix.neelanalytic.R;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.MyViewHolder> implements Filterable {
    Context context;
    /**
     * The rows shown now. The constructor points this at the caller's list, and publishResults
     * swaps in each filter result.
     */
    List<ItemStock> itemStockArrayList = new ArrayList<>();
    /**
     * The full unfiltered list: the filter searches it, and the count edits keep it in step.
     */
    List<ItemStock> itemStockArrayListMain = new ArrayList<>();

    CustomFilter filter;

    public StockAdapter(Context context, List<ItemStock> itemStockArrayList) {
        this.context=context;
        this.itemStockArrayList=itemStockArrayList;
        this.itemStockArrayListMain=itemStockArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_stock, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Declared final so the click listeners below can update this same item object.
        final ItemStock itemStock = itemStockArrayList.get(position);
        holder.tvItemName.setText(itemStock.getITEMS());

        holder.tvStockQty.setText(itemStock.getCATEGORY());
        holder.tvcount.setText(itemStock.getQTY());
        holder.btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                int d = 0;
                // A count text of "null" means the quantity was never set, and the first plus tap
                // then shows 0 rather than 1. Later taps add one, so 0 becomes 1 and 4 becomes 5.
                // Any other non-numeric text makes parseInt throw NumberFormatException.
                if (holder.tvcount.getText().toString().equals("null")){
                    holder.tvcount.setText("0");
                    d = 0;
                }else{
                    d = Integer.parseInt(holder.tvcount.getText().toString())+1;
                }
                holder.tvcount.setText(""+d);
                itemStock.setQTY(""+d);
                // Writes the item back at the position that was bound when this listener was set.
                itemStockArrayList.set(position,itemStock);
                // Filter results hold copies, so the change has to be written into the full list.
                // The loop does this by replacing every entry whose items, weight, SKU_NO,
                // category, EAN_NO, MRPSP and status all equal the edited item's. TextUtils.equals
                // counts two nulls as equal. With no filter active both lists are one list, so the
                // match finds the item itself.
                for (int i=0;i<itemStockArrayListMain.size();i++)
                {
                    if(TextUtils.equals(itemStockArrayListMain.get(i).getITEMS(), itemStockArrayList.get(position).getITEMS()) &&( TextUtils.equals(itemStockArrayListMain.get(i).getWEIGHT(),itemStockArrayList.get(position).getWEIGHT()))
                            && (TextUtils.equals(itemStockArrayListMain.get(i).getSKU_NO(),itemStockArrayList.get(position).getSKU_NO())
                            &&(TextUtils.equals(itemStockArrayListMain.get(i).getCATEGORY(),itemStockArrayList.get(position).getCATEGORY())
                            && (TextUtils.equals(itemStockArrayListMain.get(i).getEAN_NO(),itemStockArrayList.get(position).getEAN_NO())
                            && (TextUtils.equals(itemStockArrayListMain.get(i).getMRPSP(),itemStockArrayList.get(position).getMRPSP())
                            && (itemStockArrayListMain.get(i).isStatus()==itemStockArrayList.get(position).isStatus()))))))
                    {
                        itemStockArrayListMain.set(i,itemStock);
                    }
                }
            }
        });
        holder.btnminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
              // Same read as the plus handler, except that "null" is treated as 0 directly.
              int d = holder.tvcount.getText().toString().equals("null") ? 0 : Integer.parseInt(holder.tvcount.getText().toString());
                // A count shown as "null" was never set and reads as 0. The count stops at 0, and a
                // tap at 0 changes nothing.
                if (d>0){
                d =d-1;
                holder.tvcount.setText(""+d);
                    itemStock.setQTY(""+d);
                    // As with plus, the shown list is updated first, then every matching entry in
                    // the full list.
                    itemStockArrayList.set(position,itemStock);
                    for (int i=0;i<itemStockArrayListMain.size();i++)
                    {
                        if(TextUtils.equals(itemStockArrayListMain.get(i).getITEMS(), itemStockArrayList.get(position).getITEMS()) &&( TextUtils.equals(itemStockArrayListMain.get(i).getWEIGHT(),itemStockArrayList.get(position).getWEIGHT()))
                                && (TextUtils.equals(itemStockArrayListMain.get(i).getSKU_NO(),itemStockArrayList.get(position).getSKU_NO())
                                &&(TextUtils.equals(itemStockArrayListMain.get(i).getCATEGORY(),itemStockArrayList.get(position).getCATEGORY())
                                && (TextUtils.equals(itemStockArrayListMain.get(i).getEAN_NO(),itemStockArrayList.get(position).getEAN_NO())
                                && (TextUtils.equals(itemStockArrayListMain.get(i).getMRPSP(),itemStockArrayList.get(position).getMRPSP())
                                && (itemStockArrayListMain.get(i).isStatus()==itemStockArrayList.get(position).isStatus()))))))
                        {
                            itemStockArrayListMain.set(i,itemStock);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemStockArrayList.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused for every query.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }
    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Apply Filter
            if (charSequence != null && charSequence.length() > 0) {
                // Both the query and each item name are upper-cased, so matching ignores case; a
                // query "ab" matches the name "Cab".
                charSequence = charSequence.toString().toUpperCase();
                ArrayList<ItemStock> stockArrayListForOnFilter = new ArrayList<>();

                for (int i = 0; i < itemStockArrayListMain.size(); i++) {
                    // getITEMS must be non-null for every item in the full list, since toUpperCase
                    // is called on it.
                    if (itemStockArrayListMain.get(i).getITEMS().toUpperCase().contains(charSequence)) {
                        // Matches are copied, so an edit to a filtered row changes the copy and
                        // reaches the full list only through the matching loops in the click
                        // handlers.
                        ItemStock itemStockCopy = new ItemStock(itemStockArrayListMain.get(i).getITEMS(), itemStockArrayListMain.get(i).getWEIGHT(), itemStockArrayListMain.get(i).getSKU_NO(), itemStockArrayListMain.get(i).getCATEGORY(),itemStockArrayListMain.get(i).getEAN_NO(), itemStockArrayListMain.get(i).getMRPSP(),itemStockArrayListMain.get(i).getQTY(), itemStockArrayListMain.get(i).isStatus());
                        stockArrayListForOnFilter.add(itemStockCopy);
                    }
                }
                results.count = stockArrayListForOnFilter.size();
                results.values = stockArrayListForOnFilter;
            } else {
                // A null or empty query returns the full list itself, not a copy, so after the
                // filter is cleared the shown and full lists are one list again.
                results.count = itemStockArrayListMain.size();
                results.values = itemStockArrayListMain;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // The cast expects an ArrayList. A filter result is always one, and the full list is
            // one when the constructor received an ArrayList.
            itemStockArrayList = (ArrayList<ItemStock>) results.values;
            notifyDataSetChanged();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvViewInvoice, tvItemName,tvStockQty, tvcount;
        private ImageView btnplus,btnminus;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvStockQty = itemView.findViewById(R.id.tvStockQty);
            tvcount = itemView.findViewById(R.id.cart_product_quantity_tv);
            btnplus = itemView.findViewById(R.id.cart_plus_img);
            btnminus = itemView.findViewById(R.id.cart_minus_img);
        }
    }
}
