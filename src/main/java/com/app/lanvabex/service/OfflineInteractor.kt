/*
 * Keeps field work usable without a connection. Sales visits and new customers are written as JSON
 * files named by timestamp in two private app directories, and customer, competitor, SKU and
 * report lists are cached as JSON strings in AppPref. uploadOfflineData later drains the queues:
 * location rows from the database are posted ten seconds apart, and each stored file is posted. An
 * item is deleted only after its own request succeeds, so failed items remain for the next run.
 * The list readers return an empty list when nothing is cached.
 */
package com.app.lanvabex.service

import android.content.Context

import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.db.DatabaseCreator
import com.app.lanvabex.model.AddUserTrackRequest
import com.app.lanvabex.model.AddUserTrackResponse
import com.app.lanvabex.model.CompetitorInfo
import com.app.lanvabex.model.CustomerData
import com.app.lanvabex.model.NewCustomerData
import com.app.lanvabex.model.SalesCompetitorInfo
import com.app.lanvabex.model.SalesVisitData
import com.app.lanvabex.model.SkuInfo
import com.app.lanvabex.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Holds no fields. All persistent state is in AppPref, the database and the two directories, and
 * each call creates its own Gson and AppPref instances.
 */
object OfflineInteractor {

    /**
     * Starts the three uploads without waiting on any of them. The location rows are read on the
     * caller's thread, and everything else runs on new threads, so this returns before any request
     * finishes.
     */
    fun uploadOfflineData(context: Context, databaseCreator: DatabaseCreator) {
        uploadLocationData(databaseCreator)
        uploadOfflineSalesVisitData(context)
        uploadNewCustomerData(context)
    }

    @Throws(FileNotFoundException::class)
    fun saveOfflineSalesData(context: Context, data: SalesVisitData) {
        val path = context.getDir("salesdata", Context.MODE_PRIVATE).absolutePath
        // The file name is the current time in milliseconds, for example 1234.json. That name is
        // the only key for the queued item.
        val outPath = path + File.separator + System.currentTimeMillis() + ".json"
        val fout = FileOutputStream(File(outPath))
        fout.write(Gson().toJson(data).toByteArray())
        fout.flush()
        fout.close()
        Log.i("HOOQ", "saveOfflineSalesData offline sales visit data saved successfully ", outPath)
    }

    /**
     * Lists every file in salesdata on a new thread and subscribes a post for each one without
     * waiting, so all requests for the directory are in flight together. Empty files are skipped
     * and are never deleted.
     */
    private fun uploadOfflineSalesVisitData(context: Context) {
        Thread(Runnable {
            val salesDir = context.getDir("salesdata", Context.MODE_PRIVATE)
            val path = salesDir.absolutePath
            val dir = File(path)
            if (dir.isDirectory) {
                val files = dir.listFiles()
                for (f in files) {
                    val data = f.readBytes()
                    val json = String(data)
                    if (json.isNotEmpty()) {
                        // Parses the file back into the same SalesVisitData shape that
                        // saveOfflineSalesData wrote.
                        ApiUtils.getAuthAPIService1().postReport(Gson().fromJson(json, SalesVisitData::class.java))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    Log.i("HOOQ", "uploadOfflineSalesVisitData file uploaded successfully ", dir.path)
                                    // The delete runs inside the log call, and its boolean result
                                    // is what gets logged. A file whose post failed is not
                                    // deleted, so it is retried on the next call.
                                    Log.i("HOOQ", "uploadOfflineSalesVisitData Deleted file ", f.delete())
                                }, {
                                    Log.e("HOOQ", "uploadOfflineSalesVisitData Failed to upload ", dir.path)
                                })
                    }
                }
            }
        }).start()
    }

    private fun uploadLocationData(databaseCreator: DatabaseCreator) {

        val db = databaseCreator.database
        val dao = db?.LSOfflineLocationDao()

        // If either the database or the DAO is null, data is null. The forEach below then does
        // nothing, and the thread exits at once.
        val data = if (db != null && dao != null) {
            dao.loadLSOfflineLocations()
        } else null

        Thread(Runnable {

            data?.forEach {

                // Sleeps before every row, so n rows take at least n × 10 s to send. For example,
                // 6 rows means about 60 s before the last request leaves.
                Thread.sleep(10 * 1000)

                val request = AddUserTrackRequest()
                request.timestamp = it.timestamp
                request.lat = it.lat
                request.lon = it.lon

                ApiUtils.getAuthAPIService().addUserTrack(request)
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response ->
                            val db = databaseCreator.database
                            // Looks up the DAO again inside the callback, which runs on an io
                            // thread after the request completes.
                            val dao = db?.LSOfflineLocationDao()
                            // Removes the row by its timestamp only after the server accepted it.
                            // A failed row stays in the table for the next upload.
                            dao?.deleteLSOfflineLocationEntity(it.timestamp)
                            Log.i("HOOQ", "uploadOfflineData ", Gson().toJson(response, AddUserTrackResponse::class.java))
                        }, {
                            // Here it is the error, which shadows the location row of the outer
                            // forEach.
                            Log.e("HOOQ", "error", it)
                        })
            }
        }).start()
    }

    fun saveSalesInputData(context: Context, tenantId: String) {
        // 8 × 60 × 60 × 1000 = 28,800,000 ms. Both fetches are skipped if the last successful save
        // is newer than that.
        if (System.currentTimeMillis() - AppPref(context).lastOfflineSave < 8 * 60 * 60 * 1000) {
            Log.i("HOOQ", "lastOfflineSave is not more than 8 hours")
            return
        }
        // The customer fetch and the competitor fetch are independent, and errors are ignored.
        // Either success stamps lastOfflineSave, so if one succeeds and the other fails, the
        // failed one is not attempted again for 8 hours.
        ApiUtils.getAuthAPIService1().getAllCustomers(tenantId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //Save customer data locally
                    AppPref(context).customersData = Gson().toJson(it)
                    Log.i("HOOQ", "customersData data saved")
                    AppPref(context).lastOfflineSave = System.currentTimeMillis()
                }, {

                })

        ApiUtils.getAuthAPIService1().getAllCompetitorInfo(tenantId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //Save competitor locally
                    AppPref(context).competitorInfo = Gson().toJson(it)
                    Log.i("HOOQ", "competitorInfo data saved")
                    AppPref(context).lastOfflineSave = System.currentTimeMillis()
                }, {

                })
    }

    fun getOfflineCustomersData(context: Context) : ArrayList<CustomerData> {
        val json = AppPref(context).customersData
        if (json.isEmpty()) {
            return ArrayList()
        }
        // The TypeToken carries the full generic list type to Gson. Without it, the elements would
        // not be parsed as CustomerData.
        val type = object : TypeToken<ArrayList<CustomerData>>() {}.type
        val list = Gson().fromJson<ArrayList<CustomerData>>(json, type)
        Log.i("HOOQ", "getOfflineCustomersData size=", list.size)
        return list
    }

    @Throws(IOException::class)
    fun saveOfflineNewCustomer(context: Context, newCustomerData: NewCustomerData, lat: Double, lon: Double) {

        // Builds the CustomerData before anything is written. The upload file is then written
        // first, so if that write throws, the cached list is left unchanged.
        val customerData = convertCustomerData(newCustomerData, lat, lon)
        saveOfflineNewCustomerData(context, newCustomerData)

        //Append offline customer data
        val list = getOfflineCustomersData(context)
        Log.i("HOOQ", "before new addition list size:", list.size)
        // Appending to the cached list makes the new customer appear in offline lookups before any
        // upload. It carries an empty id.
        list.add(customerData)
        AppPref(context).customersData = Gson().toJson(list)
        Log.i("HOOQ", "CustomerData data saved list size:", list.size)
    }

    private fun convertCustomerData(newCustomerData: NewCustomerData, latitude: Double, longitude: Double) : CustomerData {
        val data = CustomerData()
        data.contactNumber = newCustomerData.contactNumber
        data.contactName = newCustomerData.contactName
        data.pinCode = newCustomerData.pinCode
        data.state = newCustomerData.state
        data.latLon = newCustomerData.latLon
        data.lat = latitude
        data.lon = longitude
        data.district = newCustomerData.district
        data.name = newCustomerData.name
        // Sets a fixed radius of "2" and leaves id and timestamps empty, because this record
        // exists only on the device.
        data.geoRadius = "2"
        data.id = ""
        data.createdAt = ""
        data.updatedAt = ""
        data.type = newCustomerData.type
        data.address = newCustomerData.address
        data.isCurrent = newCustomerData.isCurrent
        return data
    }

    fun getOfflineCompetitorData(context: Context) : ArrayList<CompetitorInfo> {
        val json = AppPref(context).competitorInfo
        if (json.isEmpty()) {
            return ArrayList()
        }
        val type = object : TypeToken<ArrayList<CompetitorInfo>>() {}.type
        val list = Gson().fromJson<ArrayList<CompetitorInfo>>(json, type)
        Log.i("HOOQ", "getOfflineCompetitorData size=", list.size)
        return list
    }

    fun getOfflineSkuData(context: Context) : ArrayList<SkuInfo> {
        // Only reads skuInfo. Nothing in this object writes that preference.
        val json = AppPref(context).skuInfo
        if (json.isEmpty()) {
            return ArrayList()
        }
        val type = object : TypeToken<ArrayList<SkuInfo>>() {}.type
        val list = Gson().fromJson<ArrayList<SkuInfo>>(json, type)
        Log.i("HOOQ", "getOfflineSkuData size=", list.size)
        return list
    }

    @Throws(IOException::class)
    fun saveOfflineNewCustomerData(context: Context, data: NewCustomerData) {
        // Works like saveOfflineSalesData, but writes to the customerdata directory, which
        // uploadNewCustomerData drains.
        val path = context.getDir("customerdata", Context.MODE_PRIVATE).absolutePath
        val outPath = path + File.separator + System.currentTimeMillis() + ".json"
        val fout = FileOutputStream(File(outPath))
        fout.write(Gson().toJson(data).toByteArray())
        fout.flush()
        fout.close()
        Log.i("HOOQ", "saveOfflineNewCustomerData offline sales visit data saved successfully ", outPath)
    }

    /**
     * Mirrors uploadOfflineSalesVisitData for customerdata files, posting each one through
     * createNewCustomer. Each file is deleted only on success, and empty files are skipped.
     */
    private fun uploadNewCustomerData(context: Context) {
        Thread(Runnable {
            val customerDir = context.getDir("customerdata", Context.MODE_PRIVATE)
            val path = customerDir.absolutePath
            val dir = File(path)
            if (dir.isDirectory) {
                val files = dir.listFiles()
                for (f in files) {
                    val data = f.readBytes()
                    val json = String(data)
                    if (json.isNotEmpty()) {
                        ApiUtils.getAuthAPISales().createNewCustomer(Gson().fromJson(json, NewCustomerData::class.java))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    Log.i("HOOQ", "uploadNewCustomerData file uploaded successfully ", dir.path)
                                    // The delete happens inside the log call. Failed uploads leave
                                    // the file in place for the next uploadOfflineData.
                                    Log.i("HOOQ", "uploadNewCustomerData Deleted file ", f.delete())
                                }, {
                                    Log.e("HOOQ", "uploadNewCustomerData Failed to upload ", dir.path)
                                })
                    }
                }
            }
        }).start()
    }

    fun getOverAllReport(context: Context) : ArrayList<SalesCompetitorInfo> {
        val json = AppPref(context).overallReport
        if (json.isEmpty()) {
            return ArrayList()
        }
        val type = object : TypeToken<ArrayList<SalesCompetitorInfo>>() {}.type
        val list = Gson().fromJson<ArrayList<SalesCompetitorInfo>>(json, type)
        Log.i("HOOQ", "getOverAllReport size=", list.size)
        return list
    }

    /**
     * Ignores an empty list, so a previously cached report is kept rather than replaced with
     * nothing.
     */
    fun saveOverAllReport(context: Context, list: List<SalesCompetitorInfo>) {
        if (list.isNotEmpty()) {
            AppPref(context).overallReport = Gson().toJson(list)
        }
    }
}
