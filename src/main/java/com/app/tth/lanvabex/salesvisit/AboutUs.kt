/*
 * Shows a static About screen. onCreateView inflates the layout, sets the host's toolbar title,
 * hides its search and toolbar buttons, fills two text views from string resources and wires three
 * image buttons to external web pages. onAttach requires the host to implement
 * OnFragmentInteractionListener, and onDetach clears that reference. The host must also be a
 * CheckInActivity, because onCreateView casts to it directly.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.app.event.OnFragmentInteractionListener
import th.lanvabex.saleshooq.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AboutUs.newInstance] factory method to
 * create an instance of this fragment.
 */
class AboutUs : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var websiteButton: ImageButton? = null
    private var linkedInButton: ImageButton? = null
    private var facebookButton: ImageButton? = null
    private var titleText: TextView? = null
    private var aboutText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads optional string arguments. newInstance supplies an empty bundle, so both stay null
        // unless a caller adds them.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_about_us, container, false)
        (activity as CheckInActivity).setToolbarWithText(true, "About")
        (activity as CheckInActivity).showSearchBarButton(false)
        // The views are kept in fields, and the `!!` dereferences below throw if the layout lacks
        // any of these IDs.
        websiteButton = view.findViewById(R.id.imageButton3)
        linkedInButton = view.findViewById(R.id.imageButton4)
        facebookButton = view.findViewById(R.id.imageButton5)
        titleText = view.findViewById(R.id.textView7)
        aboutText = view.findViewById(R.id.textView8)
        titleText!!.text = resources.getString(R.string.about_title_hooq)
        aboutText!!.text = resources.getString(R.string.about_hooq)
        // Each button sends an ACTION_VIEW intent for a fixed address and lets the system pick the
        // handling app. startActivity throws if no installed app can handle it.
        websiteButton!!.setOnClickListener {
            val uri = Uri.parse("http://company.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        linkedInButton!!.setOnClickListener {
            val uri = Uri.parse("https://www.linkedin.com/company/example-company/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        facebookButton!!.setOnClickListener {
            val uri = Uri.parse("https://www.facebook.com/ExampleCompany/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        (activity as CheckInActivity).showToolBarButton(false)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here exposes a host without the interface at attach time rather than later.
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

    /**
     * Returns false, the same as BaseFragment's default, so this fragment does nothing itself on
     * back press.
     */
    override fun onBackPressed(): Boolean {
        return false;
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment AboutUs.
         */
        @JvmStatic
        fun newInstance() =
                AboutUs().apply {
                    // The bundle is created empty, so this factory never sets param1 or param2.
                    arguments = Bundle().apply {
                    }
                }
    }
}
