/*
 * Declares the Retrofit contract for the app's backend. Each method maps one HTTP verb and path to
 * an RxJava Observable of a model type. A @Body object becomes the request body, a @Path value
 * fills the matching braces, and each @Query value is appended to the query string. Sign-in,
 * sign-out, OTP and password calls sit under /api/auth/v1, and most other calls sit under
 * /api/hooq/v1. ApiUtils turns this interface into working instances through RetrofitClient, using
 * either the plain or the authenticated client.
 */
package com.app.lanvabex.api

import com.app.lanvabex.model.AddNewGroupRequest
import com.app.lanvabex.model.AddNewGroupResponse
import com.app.lanvabex.model.AddUserTrackRequest
import com.app.lanvabex.model.AddUserTrackResponse
import com.app.lanvabex.model.ChangePasswordRequest
import com.app.lanvabex.model.ChangePasswordResponse
import com.app.lanvabex.model.ChangeVisbilityRequest
import com.app.lanvabex.model.ChangeVisbilityResponse
import com.app.lanvabex.model.CheckInRequest
import com.app.lanvabex.model.CheckInResponse
import com.app.lanvabex.model.CheckOutRequest
import com.app.lanvabex.model.CompetitorInfo
import com.app.lanvabex.model.CustomerData
import com.app.lanvabex.model.District
import com.app.lanvabex.model.FavoriteItem
import com.app.lanvabex.model.FavoriteItemResponse
import com.app.lanvabex.model.FilterItem
import com.app.lanvabex.model.ForgotPasswordRequest
import com.app.lanvabex.model.GoogleAddress
import com.app.lanvabex.model.GroupMember
import com.app.lanvabex.model.GroupMemberInvitationRequest
import com.app.lanvabex.model.GroupMemberInvitationResponse
import com.app.lanvabex.model.GroupMembershipInvitations
import com.app.lanvabex.model.GroupVisibilityResponse
import com.app.lanvabex.model.LoginStatus
import com.app.lanvabex.model.MyGroupInvitation
import com.app.lanvabex.model.NewCustomerData
import com.app.lanvabex.model.NewCustomerDataResponse
import com.app.lanvabex.model.Notification
import com.app.lanvabex.model.OtpSuccessResponse
import com.app.lanvabex.model.OverallReportRequest
import com.app.lanvabex.model.OverallReportResponse
import com.app.lanvabex.model.OverallReportServerEntry
import com.app.lanvabex.model.ResendOtpRequest
import com.app.lanvabex.model.ResetPasswordRequest
import com.app.lanvabex.model.ResetPasswordResponse
import com.app.lanvabex.model.RetagRequestData
import com.app.lanvabex.model.SalesVisitData
import com.app.lanvabex.model.ServerInviteResponse
import com.app.lanvabex.model.SignInRequest
import com.app.lanvabex.model.SignInResponse
import com.app.lanvabex.model.SignUpRequest
import com.app.lanvabex.model.SignUpResponse
import com.app.lanvabex.model.SiteType
import com.app.lanvabex.model.SkuInfo
import com.app.lanvabex.model.LanvaBexGroup
import com.app.lanvabex.model.LanvaBexUserProfile
import com.app.lanvabex.model.UpdateUserTrack
import com.app.lanvabex.model.UpdateUserTrackResponse
import com.app.lanvabex.model.UserByIdResponse
import com.app.lanvabex.model.UserDetailsResponse
import com.app.lanvabex.model.UserInviteResponse
import com.app.lanvabex.model.UserTrack
import com.app.lanvabex.model.VisitCountResponse
import com.app.lanvabex.model.VisitSummaryData

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit resolves paths that start with "/" from the host root and drops any path in the base
 * URL. Paths without it, such as "api/v2/user", resolve under the base URL's path. The two forms
 * reach the same place only while BASE_URL has no path beyond "/". Each call returns a cold
 * Observable, so every subscription sends a new request.
 */
interface ApiService {

    /**
     * Retrofit's RxJava adapter delivers the parsed SignInResponse through onNext for a 2xx
     * status. Any other status arrives through onError as an HttpException.
     */
    @POST("/api/auth/v1/login")
    fun doSignIn(@Body request: SignInRequest): Observable<SignInResponse>

    /**
     * Sign-up creates the user under /api/hooq/v1, not under the /api/auth/v1 prefix used by the
     * other account calls.
     */
    @POST("/api/hooq/v1/user")
    fun doSignup(@Body request: SignUpRequest): Observable<SignUpResponse>

    /**
     * The result is typed Any, so callers can only learn whether the call succeeded. They read no
     * fields from it.
     */
    @POST("/api/auth/v1/token/resend")
    fun resendOtp(@Body request: ResendOtpRequest): Observable<Any>

    @POST("/api/auth/v1/details")
    fun getUserDetails(): Observable<UserDetailsResponse>

    /**
     * Sign-out reuses SignInRequest as its body type.
     */
    @POST("/api/auth/v1/user/logout")
    fun doSignOut(@Body request: SignInRequest): Observable<Any>

    @POST("/api/auth/v1/app/password/otp")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Observable<Any>

    /**
     * Retrofit URL-encodes the otp before placing it in the path. A "/" in it becomes %2F instead
     * of adding a path segment.
     */
    @GET("/api/auth/v1/user/verify/{otp}")
    fun verifyOtp(@Path("otp") otp: String?): Observable<OtpSuccessResponse>

    @PUT("/api/auth/v1/user/changePassword")
    fun changeUserPassword(@Body changePasswordRequest: ChangePasswordRequest)
            : Observable<ChangePasswordResponse>

    @POST("/api/auth/v1/app/password/reset")
    fun resetPassword(@Body request: ResetPasswordRequest): Observable<ResetPasswordResponse>

    @GET("/api/hooq/v1/groups")
    fun groups(): Observable<List<LanvaBexGroup>>

    @POST("/api/hooq/v1/group")
    fun addNewGroup(@Body addNewGroupRequest: AddNewGroupRequest)
            : Observable<AddNewGroupResponse>

    /**
     * Leaving a group is a GET with the Int written in decimal, so 7 gives
     * /api/hooq/v1/group/exit/7.
     */
    @GET("/api/hooq/v1/group/exit/{grpId}")
    fun exitFromGroup(@Path("grpId") groupId: Int): Observable<Any>

    @GET("api/v2/user")
    fun getAllLanvaBexUserProfiles(): Observable<List<LanvaBexUserProfile>>

    @GET("/api/hooq/v1/track")
    fun getAllTrack(): Observable<List<UserTrack>>

    /**
     * Here the group id is a String, while membersByGroupId, deleteGroupMember and
     * setVisibilityStatus take an Int.
     */
    @GET("/api/hooq/v1/track/group/{grpId}")
    fun getTrackByGroup(@Path("grpId") groupId: String): Observable<List<UserTrack>>

    /**
     * This call takes no group id. Compare membersByGroupId, which filters by the id in its path.
     */
    @GET("/api/v2/groupMember")
    fun groupMembers(): Observable<List<GroupMember>>

    @GET("/api/hooq/v1/groupMembers/{grpId}")
    fun membersByGroupId(@Path("grpId") groupId: Int): Observable<List<GroupMember>>

    /**
     * This path is the same as setVisibilityStatus; only the verb (DELETE or PUT) chooses the
     * action. The id placed here is a group id.
     */
    @DELETE("/api/hooq/v1/groupMember/{grpId}")
    fun deleteGroupMember(@Path("grpId") groupId: Int): Observable<Any>

    @POST("/api/hooq/v1/track")
    fun addUserTrack(@Body addUserTrackRequest: AddUserTrackRequest)
            : Observable<AddUserTrackResponse>

    /**
     * Updates the caller's own track record, named by its id.
     */
    @PUT("/api/hooq/v1/track/{Id}")
    fun updateLocation(@Path("Id") id: String, @Body updateUserTrack: UpdateUserTrack)
            : Observable<UpdateUserTrackResponse>

    /**
     * The check-in state is fetched by a String id and parsed as LoginStatus.
     */
    @GET("/api/hooq/v1/status/{id}")
    fun getCheckInStatus(@Path("id") id: String): Observable<LoginStatus>

    @POST("/api/hooq/v1/checkin")
    fun checkIn(@Body request: CheckInRequest): Observable<CheckInResponse>

    /**
     * checkIn creates a record with POST. checkOut uses PUT on /checkout/{Id} and returns an
     * untyped result.
     */
    @PUT("/api/hooq/v1/checkout/{Id}")
    fun checkOut(@Path("Id") id: String, @Body checkOutRequest: CheckOutRequest)
            : Observable<Any>

    @POST("/api/hooq/v1/overall")
    fun postOverAllReport(@Body overallReportRequest: OverallReportRequest)
            : Observable<OverallReportResponse>

    /**
     * This is the same resource as postOverAllReport, updated by Id. Both calls send
     * OverallReportRequest and parse OverallReportResponse.
     */
    @PUT("/api/hooq/v1/overall/{Id}")
    fun putOverAllReport(@Path("Id") id: String, @Body overallReportRequest: OverallReportRequest)
            : Observable<OverallReportResponse>

    @POST("/api/hooq/v1/salesVisit")
    fun postReport(@Body reportData: SalesVisitData): Observable<Any>

    @GET("/api/hooq/v1/groupInvitaion/app/{userId}")
    fun getGroupInvitations(@Path("userId") userId: String)
            : Observable<GroupMembershipInvitations>

    @GET("/api/hooq/v1/visits")
    fun getVisitNumber(
        @Query("customerId") customerId: String?,
        @Query("userId") userId: String?
    )
            : Observable<VisitCountResponse>

    /**
     * The response is parsed as the same Notification type that was sent.
     */
    @POST("/api/hooq/v1/notificationRegister")
    fun postPushToken(@Body request: Notification): Observable<Notification>

    /**
     * This read path has a second "hooq" segment, /api/hooq/v1/hooq/overall/{Id}. The POST and PUT
     * overall calls use /api/hooq/v1/overall.
     */
    @GET("/api/hooq/v1/hooq/overall/{Id}")
    fun getOverAllReportServerEntry(@Path("Id") id: String)
            : Observable<OverallReportServerEntry>

    /**
     * The dates pass through as plain strings. No format is checked on this side, and Retrofit
     * URL-encodes them.
     */
    @GET("/api/hooq/v1/report/summary")
    fun getVisitSummary(
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String,
        @Query("userId") userId: String
    )
            : Observable<VisitSummaryData>

    /**
     * The user id is an Int here, while getGroupInvitations and getVisitSummary take user ids as
     * Strings.
     */
    @GET("/api/hooq/v1/user/{userId}")
    fun getGlobalVisibilityStatus(@Path("userId") userId: Int): Observable<UserByIdResponse>

    /**
     * This sets visibility across all groups. setVisibilityStatus sends the same
     * ChangeVisbilityRequest for one group named in its path.
     */
    @PUT("/api/hooq/v1/user/status")
    fun setGlobalVisibilityStatus(@Body visibility: ChangeVisbilityRequest)
            : Observable<ChangeVisbilityResponse>

    @PUT("/api/hooq/v1/groupMember/{grpId}")
    fun setVisibilityStatus(
        @Path("grpId") groupId: Int,
        @Body visibility: ChangeVisbilityRequest
    )
            : Observable<GroupVisibilityResponse>

    /**
     * The reference-list calls ask for ArrayList instead of List, so callers get a mutable list
     * type.
     */
    @GET("/api/hooq/v1/sku")
    fun getAllSKUInfo(): Observable<ArrayList<SkuInfo>>

    @GET("/api/hooq/v1/siteType")
    fun getSiteType(): Observable<ArrayList<SiteType>>

    @GET("/api/hooq/v1/stateDistrict")
    fun getDistrictState(): Observable<ArrayList<FilterItem>>

    /**
     * The path names a state, but the call sends no state parameter.
     */
    @GET("/api/hooq/v1/getDistrictByState")
    fun getDistrictList(): Observable<ArrayList<District>>

    /**
     * The tenant id goes in the query string, for example ?tenantId=T1, and it is required.
     */
    @GET("/api/hooq/v1/competitorInfo")
    fun getAllCompetitorInfo(@Query("tenantId") tenantId: String)
            : Observable<ArrayList<CompetitorInfo>>

    @GET("/api/hooq/v1/customers")
    fun getAllCustomers(@Query("tenantId") tenantId: String)
            : Observable<ArrayList<CustomerData>>

    /**
     * GET and POST share /favorite. The POST also returns the favorites list, so the caller can
     * refresh from that response without making a second GET.
     */
    @GET("/api/hooq/v1/favorite")
    fun getFavoriteDist(@Query("type") type: String): Observable<ArrayList<FavoriteItemResponse>>

    @POST("/api/hooq/v1/favorite")
    fun postFavoriteDist(@Body favoriteItem: FavoriteItem)
            : Observable<ArrayList<FavoriteItemResponse>>

    /**
     * An absolute URL overrides BASE_URL, so this request goes to the Google Geocoding endpoint
     * whichever client built the service. latlng is "lat,lng", for example "12.97,77.59". The key
     * is sent in the query string.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    fun getLocationFromLatLong(
        @Query("latlng") latlng: String,
        @Query("sensor") sensor: String,
        @Query("key") key: String
    )
            : Observable<GoogleAddress>

    /**
     * A null id is rejected by Retrofit before any request is sent, as with otp.
     */
    @PUT("/api/hooq/v1/customers/{Id}")
    fun doRetag(@Path("Id") id: String?, @Body retagRequestData: RetagRequestData)
            : Observable<Any>

    /**
     * The customers path serves three calls by verb: GET lists customers by tenant, POST creates
     * one, and PUT with an Id retags one.
     */
    @POST("/api/hooq/v1/customers")
    fun createNewCustomer(@Body newCustomerData: NewCustomerData)
            : Observable<NewCustomerDataResponse>

    /**
     * This path has no leading "/" and is resolved relative to BASE_URL. respondToInvite's path
     * does have one.
     */
    @POST("api/v2/groupInvitaion/app")
    fun sendGroupInvitation(@Body request: GroupMemberInvitationRequest)
            : Observable<GroupMemberInvitationResponse>

    /**
     * Unlike getGroupInvitations, this call carries no user id in the path.
     */
    @GET("/api/hooq/v1/groupInvitaion/app")
    fun getMyInvitations(): Observable<MyGroupInvitation>

    /**
     * The invite id goes in the path. The response choice goes in the body.
     */
    @PUT("/api/v2/groupInvitaion/app/{inviteId}")
    fun respondToInvite(
        @Path("inviteId") inviteId: Int,
        @Body inviteResponse: UserInviteResponse)
            : Observable<ServerInviteResponse>
}
