/*
 * Hosts a vertical, divided list of group members backed by RecyclerViewAdapter, with a header
 * text above it. setContext must run before onCreateView and before any other method, because it
 * creates the adapter that onCreateView attaches. setGetDirectionListener, updateDataSet and
 * getSelectedUser also dereference that adapter with !!. Callers push data through updateDataSet
 * and updateHeaderText, and may forward touch events to the list.
 */
package ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.lanvabex.model.GroupMember

import th.lanvabex.saleshooq.R

import ui.adapter.RecyclerViewAdapter
import ui.util.DividerItemDecoration

class UpperFragment : Fragment() {
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private var mContext: Context? = null
    private var mAdapter: RecyclerViewAdapter? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mHeaderText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootview = inflater.inflate(R.layout.upper_frag, container, false)
        // A vertical linear layout matches the VERTICAL orientation given to the divider
        // decoration below.
        mLayoutManager= LinearLayoutManager(rootview.context)
        mRecyclerView=rootview.findViewById(R.id.my_recycler_view)
        mRecyclerView.layoutManager=mLayoutManager
        mRecyclerView.addItemDecoration(
            DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
        )

        mHeaderText=rootview.findViewById(R.id.hotspot_near)

        // Attaches whatever adapter setContext created; if setContext has not run yet, mAdapter is
        // null and the list shows nothing.
        mRecyclerView.adapter=mAdapter
        return rootview
    }

    override fun onResume() {
        super.onResume()
    }

    fun setGetDirectionListener(listener: RecyclerViewAdapter.IInfoHandler) {
        mAdapter!!.setGetDirectionListener(listener)
    }

    fun updateDataSet(list: List<GroupMember>?) {
        // Ignores updates while the fragment is not attached to an activity. A null list leaves
        // the current rows and visibility unchanged.
        if (activity != null && isAdded) {
            if (list != null) {
                mRecyclerView.visibility = View.VISIBLE
                mAdapter!!.updateDataSet(list)
            }
        }
    }

    fun updateHeaderText(text: String){
        // mHeaderText is lateinit, so calling this before onCreateView throws.
        mHeaderText.text=text
    }

    /**
     * Each call builds a new adapter. Only onCreateView assigns it to mRecyclerView, so a call
     * after the view exists is not shown by the list.
     */
    fun setContext(context: Context) {
        mContext = context
        mAdapter = RecyclerViewAdapter(context)
    }

    fun onTouchEvent(event: MotionEvent) {
        // Lets a caller feed touch events captured elsewhere straight to the list.
        mRecyclerView.onTouchEvent(event)
    }

    fun getSelectedUser(userId: Int): GroupMember? {
        return mAdapter!!.getSelectedUser(userId)
    }

}
