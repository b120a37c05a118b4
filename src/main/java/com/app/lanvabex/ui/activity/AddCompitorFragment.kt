/*
 * Collects a competitor entry made of name, WSP and RSP, and hands it to the hosting activity. The
 * host must implement OnFragmentInteractionListener, which onAttach enforces, and it receives the
 * three strings when the Finalize button passes validation. Validation checks name, then WSP, then
 * RSP, and stops at the first empty field with a toast and focus on that field. After the hand-off
 * the fields are cleared and the activity's back press runs. setCompetitor fills the name field's
 * suggestion dropdown and needs the view to exist, so it must be called after onViewCreated.
 */
package com.app.lanvabex.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.app.lanvabex.model.CompetitorInfo
import th.lanvabex.saleshooq.R

/**
 * Bundle keys written by newInstance and read back in onCreate into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AddCompitorFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AddCompitorFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Holds the list last passed to setCompetitor.
     */
    private var mList: List<CompetitorInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment was built through newInstance; otherwise both
        // params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_compitor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnFinalize).setOnClickListener {
            val name = requireView().findViewById<AutoCompleteTextView>(R.id.txtName).text
            // Only empty text fails; whitespace-only input such as a single space has length 1 and
            // passes.
            if (name == null || name.length == 0) {
                Toast.makeText(
                        activity?.applicationContext,
                        "Name is mandatory", Toast.LENGTH_SHORT
                ).show()
                requireView().findViewById<AutoCompleteTextView>(R.id.txtName).requestFocus()
                return@setOnClickListener
            } else {
                val wsp = requireView().findViewById<EditText>(R.id.txtWSP).text
                if (wsp == null || wsp.length == 0) {
                    Toast.makeText(
                            activity?.applicationContext,
                            "WSP is mandatory", Toast.LENGTH_SHORT
                    ).show()
                    requireView().findViewById<EditText>(R.id.txtWSP).requestFocus()
                    return@setOnClickListener
                } else {
                    val rsp = requireView().findViewById<EditText>(R.id.txtRSP).text
                    if (rsp == null || rsp.length == 0) {
                        Toast.makeText(
                                activity?.applicationContext,
                                "RSP is mandatory", Toast.LENGTH_SHORT
                        ).show()
                        requireView().findViewById<EditText>(R.id.txtRSP).requestFocus()
                        return@setOnClickListener
                    }
                }
            }
            // Reached only when all three fields are non-empty; the values go out as raw strings,
            // so a price typed as 12.5 arrives as the text "12.5". The non-null listener relies on
            // onAttach having run and onDetach not yet.
            listener!!.onFragmentInteraction(
                    requireView().findViewById<AutoCompleteTextView>(
                            R.id.txtName
                    ).text.toString(),
                    requireView().findViewById<EditText>(
                            R.id.txtWSP
                    ).text.toString(),
                    requireView().findViewById<EditText>(
                            R.id.txtRSP
                    ).text.toString()
            )
            requireView().findViewById<EditText>(R.id.txtRSP).clearFocus()
            requireView().findViewById<EditText>(R.id.txtWSP).clearFocus()
            requireView().findViewById<AutoCompleteTextView>(R.id.txtName).clearFocus()
            requireView().findViewById<AutoCompleteTextView>(R.id.txtName).setText("")
            requireView().findViewById<EditText>(R.id.txtWSP).setText("")
            requireView().findViewById<EditText>(R.id.txtRSP).setText("")
            // The back press comes last: it may pop this fragment and destroy its view.
            activity?.onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing at attach time means the click handler's listener!! never meets a host that
        // lacks the interface.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment keeps no reference to a host it has left.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        /**
         * Called once per successful Finalize click with the name and the two price strings as
         * typed.
         */
        fun onFragmentInteraction(name: String, wsp: String, rsp: String)
    }

    /**
     * Uses requireView and activity!!, so it throws if called before onViewCreated or after the
     * fragment is detached.
     */
    fun setCompetitor(list: ArrayList<CompetitorInfo>) {
        mList = list
        // The dropdown shows each item's toString on one line, and typing in the name field
        // filters suggestions against that text.
        val adapter = ArrayAdapter<CompetitorInfo>(
                activity!!.applicationContext,
                android.R.layout.simple_dropdown_item_1line, list

        )
        requireView().findViewById<AutoCompleteTextView>(R.id.txtName).setAdapter(adapter)
    }
    companion object {
        /**
         * Packs the params into the arguments bundle so they come back in onCreate when the
         * fragment is recreated.
         */
        @JvmStatic fun newInstance(param1: String, param2: String) =
                AddCompitorFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
