/*
 * Base for visit forms whose subclasses supply the layout, the title, the dialogs and submit.
 * onCreateView binds the views, loads the cached competitors and SKUs, and wires the Add, Add SKU
 * and Submit buttons. It also fills the customer, site type and district-state pickers, from the
 * cache or from the server. Choosing a customer fills its location fields and asks the server for
 * its visit count. validate, visitData and send are the pieces a submit combines. After a visit is
 * sent or kept offline, clear resets customer, visitNo, inTime and the rows together.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.CompetitorInfo
import com.app.lanvabex.model.CustomerData
import com.app.lanvabex.model.FilterItem
import com.app.lanvabex.model.SalesCompetitorInfo
import com.app.lanvabex.model.SalesVisitData
import com.app.lanvabex.model.SiteType
import com.app.lanvabex.model.SkuInfo
import com.app.lanvabex.service.OfflineInteractor
import com.app.lanvabex.util.Util
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.HttpException
import th.lanvabex.saleshooq.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The form that sales and site visits share: the customer, narrowed to the favourite districts,
 * its site type, state, district and pin code, the visit number, remarks and the SKU rows. A visit
 * that can't reach the server is kept offline and sent on reconnect.
 */
abstract class VisitForm(private val layout: Int, private val title: String) : BaseFragment() {

    var txtName: AutoCompleteTextView? = null
    var competitors: List<CompetitorInfo>? = null
    /**
     * Each skuDialogView call binds these afresh to that dialog's fields, so addSKUDetails reads
     * whichever SKU dialog was built last.
     */
    var txtSKUName: AutoCompleteTextView? = null
    var txtStock: TextInputEditText? = null
    var txtOrderTaken: TextInputEditText? = null
    /**
     * The offline SKU list is loaded in onCreateView; skuDialogView offers it as suggestions and
     * needs it loaded first.
     */
    var skus: MutableList<SkuInfo>? = null
    /**
     * SKUs added during this visit, one per SKU table row; clear empties the list and
     * onBackPressed counts any entry as unsent input.
     */
    var mSkuList: ArrayList<SalesCompetitorInfo> = ArrayList()

    /**
     * The chosen customer, from the fragment arguments or the picker; null means none is chosen,
     * which validate rejects.
     */
    protected var customer: CustomerData? = null
    /**
     * Starts at 1 and becomes the server's past-visit count plus one when a customer is chosen.
     */
    protected var visitNo = 1
    /**
     * Taken when the fragment is built and again in clear, so a visit spans from then until
     * visitData.
     */
    private var inTime = now()
    /**
     * Protected so subclasses can add rows to it; clear empties it along with the SKU table.
     */
    protected lateinit var table: TableLayout
    private lateinit var skuTable: TableLayout
    private lateinit var txtCustomer: AutoCompleteTextView
    private lateinit var spinnerSiteType: Spinner
    private lateinit var txtContactPerson: TextInputEditText
    private lateinit var txtState: AutoCompleteTextView
    private lateinit var txtDistrict: AutoCompleteTextView
    private lateinit var txtPinCode: TextInputEditText
    private lateinit var txtExpectedQty: TextInputEditText
    private lateinit var txtRemarks: TextInputEditText
    /**
     * Nullable, unlike the other views, and every use goes through ?., so a layout without
     * txtVisitNo still works.
     */
    private var txtVisitNo: TextView? = null

    /**
     * Read on each access; the cast throws unless the fragment sits in a CheckInActivity.
     */
    protected val host: CheckInActivity get() = activity as CheckInActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The customer arrives as JSON under result; with no such argument the form opens with
        // none chosen.
        arguments?.getString("result")?.let { customer = Gson().fromJson(it, CustomerData::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layout, container, false)
        table = view.findViewById(R.id.table_main)
        skuTable = view.findViewById(R.id.table_sku)
        txtCustomer = view.findViewById(R.id.txtCustomer)
        spinnerSiteType = view.findViewById(R.id.spinnerSiteType)
        txtContactPerson = view.findViewById(R.id.txtContactPerson)
        txtState = view.findViewById(R.id.txtState)
        txtDistrict = view.findViewById(R.id.txtDistrict)
        txtPinCode = view.findViewById(R.id.txtPinCode)
        txtExpectedQty = view.findViewById(R.id.txtExpectedQty)
        txtRemarks = view.findViewById(R.id.txtRemarks)
        txtVisitNo = view.findViewById(R.id.txtVisitNo)
        competitors = OfflineInteractor.getOfflineCompetitorData(requireContext())
        skus = OfflineInteractor.getOfflineSkuData(requireContext())
        view.findViewById<Button>(R.id.btnAdd).setOnClickListener { showCompetitorDialog() }
        view.findViewById<Button>(R.id.btnAddSku).setOnClickListener { showSkuDialog() }
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit() }
        // Runs only once every view is bound, because choosing the handed-over customer writes
        // into the state, district and pin code fields.
        setCustomersData()
        setSiteTypes()
        setDistrictState()
        host.setToolbarWithText(true, title)
        host.showToolBarHomeButton(true)
        host.showToolBarButton(true)
        return view
    }

    /**
     * The handed-over customer comes preselected.
     */
    private fun setCustomersData() {
        showCustomers()
        txtCustomer.setOnItemClickListener { parent, _, position, _ ->
            chooseCustomer(parent.getItemAtPosition(position) as CustomerData)
        }
        // setText with filtering off shows the name without opening suggestions, and this exact
        // name is what validate compares the text to.
        customer?.let { txtCustomer.setText(it.name, false); chooseCustomer(it) }
    }

    /**
     * Offers the cached customers in the favourite districts, or all of them when none is chosen;
     * the chosen customer is always offered.
     */
    fun showCustomers() {
        // filterList holds the favourite districts as JSON; an empty string means no filter.
        val filter = AppPref(requireContext()).filterList
        val districts = if (filter.isEmpty()) emptyList()
        else Gson().fromJson<ArrayList<FilterItem?>>(filter, FilterItemListType().type).mapNotNull { it?.district }
        val customers = OfflineInteractor.getOfflineCustomersData(requireContext())
            .filter { districts.isEmpty() || it.district in districts || it.id == customer?.id }
        txtCustomer.setAdapter(ArrayAdapter(requireContext(), R.layout.temptextview, customers))
    }

    private fun chooseCustomer(chosen: CustomerData) {
        customer = chosen
        txtState.setText(chosen.state ?: "", false)
        txtDistrict.setText(chosen.district ?: "", false)
        txtPinCode.setText(chosen.pinCode ?: "")
        // The count is asked for this customer and the signed-in user, whose id is sent as a
        // string.
        ApiUtils.getAuthAPISales().getVisitNumber(chosen.id, host.mUseDetails?.success?.id?.toString())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply of 3 past visits gives visit 4, and a null count gives 1. The reply
                // lands later, so a visit sent before it uses the old visitNo.
                visitNo = (it.noOfVisit ?: 0) + 1
                txtVisitNo?.text = "Visit no : $visitNo"
            }, {
                txtVisitNo?.text = "Visit no : $visitNo"
            })
    }

    private fun setSiteTypes() {
        // A cached list in the prefs is used as is, so the server is asked only while the cache is
        // empty.
        val cached = AppPref(requireContext()).siteType
        if (cached.isNotEmpty()) {
            showSiteTypes(Gson().fromJson(cached, SiteTypeListType().type))
            return
        }
        ApiUtils.getAuthAPISales().getSiteType()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppPref(requireContext()).siteType = Gson().toJson(it)
                showSiteTypes(it)
            }, SiteTypeErrorLogger)
    }

    private fun showSiteTypes(types: List<SiteType>) {
        spinnerSiteType.adapter = ArrayAdapter(requireContext(), R.layout.temptextview, types)
    }

    private fun setDistrictState() {
        val cached = AppPref(requireContext()).filterSrvList
        if (cached.isNotEmpty()) {
            showDistrictState(Gson().fromJson(cached, FilterItemListType().type))
            return
        }
        ApiUtils.getAuthAPISales().getDistrictState()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppPref(requireContext()).filterSrvList = Gson().toJson(it)
                showDistrictState(it)
            }, DistrictStateErrorLogger)
    }

    private fun showDistrictState(items: List<FilterItem?>) {
        // States and districts get separate lists, so picking one doesn't narrow the other. For
        // example, (Bangrak, Bangkok) and (Pathum Wan, Bangkok) give states [Bangkok] and
        // districts [Bangrak, Pathum Wan].
        val states = items.mapNotNull { it?.state }.distinct()
        val districts = items.mapNotNull { it?.district }.distinct()
        txtState.setAdapter(ArrayAdapter(requireContext(), R.layout.temptextview, states))
        txtDistrict.setAdapter(ArrayAdapter(requireContext(), R.layout.temptextview, districts))
    }

    protected abstract fun showCompetitorDialog()

    protected abstract fun showSkuDialog()

    abstract fun addStockOrderVisit()

    /**
     * Builds a dialog over the given layout whose OK the caller's show listener takes over, so a
     * failed check keeps it open.
     */
    protected fun buildDialog(view: View, title: String, cancel: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(requireContext())
            .setView(view)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton("OK", null)
            .setNegativeButton("Cancel", cancel)
            .create()

    /**
     * The layout is inflated without a parent because the dialog gives it one. The name field
     * needs skus to be loaded.
     */
    protected fun skuDialogView(): View {
        val view = layoutInflater.inflate(R.layout.sku_dialog, null)
        txtSKUName = view.findViewById(R.id.editTextSku)
        txtStock = view.findViewById(R.id.editTextStock)
        txtOrderTaken = view.findViewById(R.id.editTextOrder)
        txtSKUName!!.setAdapter(ArrayAdapter(requireContext(), R.layout.temptextview, skus!!))
        return view
    }

    /**
     * Reads the fields of the last SKU dialog built, so it must run after skuDialogView. compName
     * and compId both carry the SKU name; wsp holds the stock text, and rsp holds the order count
     * as an Int.
     */
    fun addSKUDetails() {
        val sku = SalesCompetitorInfo()
        sku.compName = txtSKUName!!.text.toString()
        sku.compId = sku.compName
        sku.wsp = txtStock!!.text.toString()
        sku.rsp = txtOrderTaken!!.text.toString().toInt()
        mSkuList.add(sku)
        // The row's delete hands the SKU name to removeAll through SkuNameFilter; the name is the
        // only key a row keeps.
        addRow(skuTable, sku.compName!!, sku.wsp!!, sku.rsp.toString()) { mSkuList.removeAll(SkuNameFilter(it)) }
    }

    /**
     * A table row with a delete that removes the row and, through onDelete, its item.
     */
    protected fun addRow(table: TableLayout, name: String, second: String, third: String, onDelete: (String) -> Unit) {
        val row = layoutInflater.inflate(R.layout.competitorrow, null) as TableRow
        row.findViewById<TextView>(R.id.txtCompany).text = name
        row.findViewById<TextView>(R.id.txtWSP).text = second
        row.findViewById<TextView>(R.id.txtRSP).text = third
        val delete = row.findViewById<ImageView>(R.id.imgDelete)
        delete.visibility = View.VISIBLE
        delete.setOnClickListener {
            // The view goes first, then onDelete with the row's name, so the caller's list matches
            // the table.
            table.removeView(row)
            onDelete(name)
        }
        table.addView(row)
    }

    /**
     * The fields the two kinds of visit share, filled into a sales visit.
     */
    protected fun visitData(): SalesVisitData {
        val user = host.mUseDetails?.success
        val data = SalesVisitData()
        // checkInId is empty when not checked in, since CheckInStatusConsumer stores an empty
        // string then.
        data.checkInId = AppPref(requireContext()).checkInId
        data.tenantId = AppPref(requireContext()).tenantId
        data.userId = user?.id
        data.userName = user?.name
        data.userEmail = user?.email
        data.userPhone = user?.mobile
        data.customerId = customer?.id
        data.customerName = customer?.name
        data.customerType = customer?.type
        data.customerPhone = customer?.contactNumber
        data.address = customer?.address
        data.isCurrent = customer?.isCurrent ?: false
        // selectedItem is null while the spinner has no items, which gives a null site type.
        data.siteType = (spinnerSiteType.selectedItem as SiteType?)?.name
        data.contactPersonType = txtContactPerson.text.toString()
        data.state = txtState.text.toString()
        data.district = txtDistrict.text.toString()
        // A pin code of 10500 becomes 10500, and blank or non-numeric text becomes null; a blank
        // expected quantity becomes 0.
        data.pinCode = txtPinCode.text.toString().toIntOrNull()
        data.expectedQty = txtExpectedQty.text.toString().toIntOrNull() ?: 0
        data.remarks = txtRemarks.text.toString()
        data.visitNo = visitNo
        data.inTime = inTime
        // outTime is stamped when the data is built, and dateTime reuses that same instant.
        data.outTime = now()
        data.dateTime = data.outTime
        return data
    }

    /**
     * A customer and remarks are needed before a visit is sent.
     */
    protected fun validate(): Boolean {
        // The else branch returns true straight from validate, so only a failed check reaches the
        // message. Choosing Shop A and then editing the text to Shop fails the first check.
        val message = when {
            customer == null || txtCustomer.text.toString() != customer?.name -> "Please select a customer"
            txtRemarks.text.isNullOrEmpty() -> "Remarks are mandatory"
            else -> return true
        }
        Util.show(context, requireView(), message, R.color.red)
        return false
    }

    protected abstract fun submit()

    /**
     * Posts the visit; when the server can't be reached it is kept offline instead. Either way the
     * form starts again.
     */
    protected fun send(data: SalesVisitData) {
        ApiUtils.getAuthAPISales().postReport(data)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Util.show(context, requireView(), "$title sent successfully", R.color.green)
                clear()
            }, {
                // An HttpException means the server answered with an error, so nothing is saved
                // and the form is kept for another try. Any other failure, such as no connection,
                // saves the visit offline and clears the form.
                if (it is HttpException) {
                    Util.show(context, requireView(), "Failed to send $title", R.color.red)
                } else {
                    OfflineInteractor.saveOfflineSalesData(requireContext(), data)
                    Util.show(context, requireView(), "You are offline, $title is kept and sent later", R.color.green)
                    clear()
                }
            })
    }

    /**
     * Open so subclasses can reset their own fields too; it runs after a visit is sent or kept
     * offline.
     */
    protected open fun clear() {
        customer = null
        visitNo = 1
        inTime = now()
        txtVisitNo?.text = ""
        listOf(txtCustomer, txtContactPerson, txtState, txtDistrict, txtPinCode, txtExpectedQty, txtRemarks).forEach { it.setText("") }
        mSkuList.clear()
        table.removeAllViews()
        skuTable.removeAllViews()
    }

    /**
     * True while the form holds input that is not sent.
     */
    override fun onBackPressed(): Boolean = customer != null || mSkuList.isNotEmpty() || !txtRemarks.text.isNullOrEmpty()

    /**
     * Locale.US fixes the pattern to Western digits and the Gregorian calendar whatever the device
     * locale; a Thai locale would otherwise give Buddhist-era years.
     */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
}
