/*
 * Shows a searchable checklist of districts and sends the checked ones to the server as
 * favourites. The district list arrives through newInstance's arguments; onResume then fetches the
 * server's favourites, marks matching items checked, keeps a reference copy in tempList, sorts
 * checked items first and builds the adapter, or falls back to the locally saved selection if the
 * request fails. Typing filters tempList by district prefix, and clearing the query restores
 * tempList sorted. Taps toggle items in whatever lists currently holds, and apply saves the
 * checked items locally and posts their districts under the type DISTRICT.
 */
package com.app.tth.lanvabex.salesvisit

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.FavoriteItem
import com.app.lanvabex.model.FilterItem
import com.app.lanvabex.util.Log
import com.app.lanvabex.util.Util
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import th.lanvabex.saleshooq.R

/**
 * Key under which newInstance stores the district list and onCreate reads it back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [Favourite.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class Favourite : BaseFragment() {
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Reassigned to suggestions, tempList or the saved selection as search state and request
     * outcome change, so taps and apply always act on the rows currently shown.
     */
    private var lists = ArrayList<FilterItem>()
    private var mSearchView: SearchView? = null
    private lateinit var adapter: CustomAdapter
    /**
     * Stays null until apply is pressed; then holds the items checked at that moment.
     */
    private var checkedList: List<FilterItem>?=null
    /**
     * Shares its FilterItem objects with lists, so checks toggled while a search is shown are
     * still there when the query is cleared.
     */
    var tempList:ArrayList<FilterItem> = ArrayList()
    /**
     * Reused for every query and cleared at the start of each change.
     */
    var suggestions= ArrayList<FilterItem>()
    private var apply:Button?=null
    /**
     * Holds both server requests so onDestroyView can drop them together.
     */
    private val mDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Replaces the empty default with the list passed to newInstance.
            lists = it.getParcelableArrayList(ARG_PARAM1)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_favourite, container, false)
        (activity as CheckInActivity).hideShowLoading(true)
        mSearchView = rootView.findViewById(R.id.search_view)
        apply = rootView.findViewById(R.id.apply)
        mSearchView!!.setIconifiedByDefault(true);
        mSearchView!!.setOnCloseListener {
          return@setOnCloseListener false
        }
        mSearchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(s: String?): Boolean {
                return false
            }

            // Matching is a case-insensitive prefix test: with "ba" typed, "Bangkok" matches but
            // "Nonthaburi" does not. An item whose district is null throws at the !!, and the
            // catch skips it.
            override fun onQueryTextChange(s: String?): Boolean {
                if(s != null && !s.isBlank()) {
                    suggestions.clear()
                    tempList.forEach() {
                       try{
                        if(it.district!!.toLowerCase().startsWith(s.toLowerCase())){
                            suggestions.add(it)}
                        }catch (e:Exception){Log.e("Exception", e.message)}
                    }
                    // The adapter is emptied and refilled with only the matches, in tempList's
                    // order.
                    adapter.clear()
                    // lists now aliases suggestions, so taps toggle the matches shown.
                    lists= suggestions
                   adapter.addAll(suggestions)
                    adapter.notifyDataSetChanged()
                } else {
                    // This branch makes lists and tempList the same object, so the sort below
                    // reorders tempList itself.
                    apply!!.isEnabled = true
                    adapter.clear()
                    lists = tempList
                    // checked items first
                    Collections.sort(lists, Comparator { item1: FilterItem, item2: FilterItem ->
                        return@Comparator if (item1.checked == item2.checked) {
                            0
                        } else {
                            if (item1.checked) -1 else 1
                        }
                    })
                    adapter.addAll(tempList)
                    adapter.notifyDataSetChanged()
                }
                return true
            }
        })
        mSearchView!!.setQueryHint("Search Here")



        (activity as CheckInActivity).showSearchBarButton(false)

        (activity as CheckInActivity).setToolbarWithText(true, "Apply filter")
        (activity as CheckInActivity).showToolBarButton(false)
        (activity as CheckInActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as CheckInActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)

        (activity as CheckInActivity).setDrawerLocked(true)
        (activity as CheckInActivity).showToolBarButton(false)

        val listView=rootView.findViewById<ListView>(R.id.listView)
        // The position indexes lists, so lists must always hold the rows in the adapter's order;
        // every reassignment above fills the adapter in that same order.
        listView.setOnItemClickListener { adapterView: AdapterView<*>, view: View, position: Int, id: Long ->
            val item=lists[position]
            item.checked=! item.checked
            adapter.notifyDataSetChanged()
          }


        apply!!.setOnClickListener {
            // fetching checked item and make new list
            checkedList = lists.filter { filterItem -> filterItem.checked}

            val pref = AppPref(context!!.applicationContext)
            // The selection is saved before the request, so the local copy changes even if the
            // post fails; onResume reads it back as the fallback list.
            pref.filterList = Gson().toJson(checkedList)

            val item=FavoriteItem()
            item.type="DISTRICT"
            val jsonArray=JsonArray()
            // With nothing checked, an empty array is sent, which clears the server's favourites
            // for this type.
            checkedList!!.let {
                if (it.isNotEmpty()){
                    for (filterItem in it) {
                        jsonArray.add(filterItem.district)
                    }
                }
            }
            item.value=jsonArray
            // The message tells whether the server took the selection.
            mDisposables.add(ApiUtils.getAuthAPISales().postFavoriteDist(item)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The success message depends on whether an empty selection was sent.
                        if (checkedList!!.isEmpty())
                            Util.show(context,rootView,"All Favourite district clear", R.color.green)
                        else
                        Util.show(context,rootView,"Favourite selection update", R.color.green)
                    },
                    {
                        Util.show(context,rootView,"Please try after some time", R.color.red)
                    }
                ))
        }

        return rootView

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement the listener, or attaching fails with an exception.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        // Requests still running would answer into a screen that is gone.
        mDisposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reads the selection stored by apply; only non-empty stored text is parsed, otherwise
        // selectedList stays empty.
        val pref = AppPref(context!!)
        val savedFilterJson = pref.filterList
        val itemType = object : TypeToken<ArrayList<FilterItem>>() {}.type
        var selectedList = ArrayList<FilterItem>()
        if (savedFilterJson.isNotEmpty()){
           selectedList= Gson().fromJson(savedFilterJson, itemType)
        }

        mDisposables.add(ApiUtils.getAuthAPISales().getFavoriteDist("DISTRICT")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    for (favourite in list){
                        // Marks every item whose district equals a server favourite; nothing is
                        // unchecked here, so items already checked stay checked.
                        for (item in lists){
                            if (item.district == favourite.district){
                                item.checked=true
                            }
                        }
                    }
                    // This copies references before the sort below, so tempList keeps the order
                    // from before it but shares the same items. A new list each time, so a later
                    // resume does not add the districts again.
                    tempList = ArrayList(lists)
                    // checked items first
                    Collections.sort(lists, Comparator { item1: FilterItem, item2: FilterItem ->
                        return@Comparator if (item1.checked == item2.checked) {
                            0
                        } else {
                            if (item1.checked) -1 else 1
                        }
                    })
                    // The adapter is built after the sort, so checked districts appear first.
                    adapter = CustomAdapter(lists, context!!)
                    val listView = view!!.findViewById<ListView>(R.id.listView)
                    listView!!.adapter = adapter
                    (activity as CheckInActivity).hideShowLoading(false)
                },
                {
                    // If the request fails, the list shows only the selection saved locally by the
                    // apply button, and taps and apply work on that list.
                    lists = selectedList
                    // lists was set to selectedList just above, so taps and apply work on the
                    // saved items.
                    adapter = CustomAdapter(selectedList, context!!)
                    val listView = view!!.findViewById<ListView>(R.id.listView)
                    listView!!.adapter = adapter
                    (activity as CheckInActivity).hideShowLoading(false)
                }

            ))


    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment Favourite.
         */
        @JvmStatic
        fun newInstance(param1: ArrayList<FilterItem>) =
            Favourite().apply {
                // Only the list is stored, under ARG_PARAM1; onCreate reads it back.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PARAM1, param1)
                }
            }
    }
}
