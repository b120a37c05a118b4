/*
 * Fills a RecyclerView with a fixed 100 rows of the rv_item layout; no data is bound, so every row
 * shows the layout as inflated.
 */
package com.app.lanvabex.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import th.lanvabex.saleshooq.R

class CommonAdapter constructor(context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<CommonAdapter.CommonViewHolder>() {

    private
    /**
     * Built once from the constructor context and reused for every row.
     */
    val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {

        val view = mLayoutInflater.inflate(R.layout.rv_item, parent, false);
        return CommonViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Fixed count with no data behind it, so the list always has 100 rows.
        return 100
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
    }

    class CommonViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

    }
}
