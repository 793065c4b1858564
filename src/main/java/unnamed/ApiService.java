/*
 * Declares the app's HTTP calls for Retrofit. Each method gives a path relative to the configured
 * base URL, where its arguments go (URL query, form body, field map or multipart parts) and the
 * type the body is parsed into. Every call returns an RxJava Observable: nothing is sent until it
 * is subscribed, and each subscription sends a new request. Apart from login and getBaseConfig,
 * every api call carries the session token as an argument, while gateway calls carry no token,
 * only the sign fields. Most api calls answer in a BaseResponse wrapper; gateway calls and a few
 * api calls are read straight into their own DTO.
 */
package unnamed;

import com.soltevik.http.BaseResponse;
import com.soltevik.tmc.entity.res.CriteriaListDto;
import com.soltevik.tmc.entity.res.MileageFootPrintDto;
import com.soltevik.tmc.entity.res.MileageRecordListDto;
import com.soltevik.tmc.entity.res.BindWxInfoDto;
import com.soltevik.tmc.entity.res.CompanyInformationDto;
import com.soltevik.tmc.entity.res.WXBindStateDto;
import com.soltevik.tmc.entity.res.AirportListDto;
import com.soltevik.tmc.entity.res.ExpenseAccountApplyDetailDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.SmsPushDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.BackDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.entity.res.TrainLineDownDto;
import java.util.List;
import com.soltevik.tmc.entity.res.AccountReportDto;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;
import com.soltevik.tmc.entity.res.FinanceDataTravelSpendDto;
import com.soltevik.tmc.entity.res.FinanceStandardDto;
import com.soltevik.tmc.entity.res.MyOrderListDto;
import com.soltevik.tmc.entity.res.TrainOrderDetailDto;
import com.soltevik.tmc.entity.res.SearchChangeDtoResult;
import com.soltevik.tmc.entity.res.ServiceMoneyDto;
import com.soltevik.tmc.entity.res.OrderDetailDto;

import io.reactivex.Observable;
import com.soltevik.tmc.entity.res.Check12306StateSto;
import com.soltevik.tmc.entity.res.BannerDto;
import com.soltevik.tmc.entity.res.NoticeDto;
import com.soltevik.tmc.entity.res.WaitingMessageDto;
import com.soltevik.tmc.ui.base.bean.IndexShowsBean;
import com.soltevik.tmc.entity.req.SaveDeptVo;
import com.soltevik.tmc.entity.req.SaveRankVo;
import com.soltevik.tmc.entity.res.DeptInfoDto;
import com.soltevik.tmc.entity.res.EmployeeDto;
import com.soltevik.tmc.entity.res.RankListDto;
import com.soltevik.tmc.entity.res.RankUseListDto;
import com.soltevik.tmc.ui.base.bean.DeptListBean;
import com.soltevik.tmc.ui.base.bean.OrganizationalBean;
import com.soltevik.tmc.ui.base.bean.WhiteListBean;
import com.soltevik.tmc.entity.res.BookHotelResultDto;
import com.soltevik.tmc.entity.res.HotelOrderDetailDto;
import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.entity.res.MorePicUploadDto;
import com.soltevik.tmc.entity.res.PayPretreatmentOrderDto;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.entity.res.TeamApplyDetailDto;
import com.soltevik.tmc.entity.res.TemaListDto;
import com.soltevik.tmc.entity.res.TrainTravelCriteriaDto;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.entity.res.SearchTrainDto;
import com.soltevik.tmc.entity.res.SystemUpgradeDto;
import com.soltevik.tmc.entity.res.TripSettingDto;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.AuditPriceDto;
import com.soltevik.tmc.entity.res.AuditDto;
import com.soltevik.tmc.entity.res.CostCenterListDto;
import com.soltevik.tmc.entity.res.PlaneChangeAuditDetailDto;
import com.soltevik.tmc.entity.res.TrainChangeAuditDetailDto;
import com.soltevik.tmc.entity.res.TrainTimeTableDto;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.entity.res.TrainTravelAuditorDetailDto;
import com.soltevik.tmc.entity.res.TravelHotelDetailDto;
import com.soltevik.tmc.entity.res.TravelDto;
import java.util.Map;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.SearchCabinRTDto;
import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server calls. "api/..." are the repository's; "gateway" takes a signed JSON body for the
 * operation named by its channel.
 */
public interface ApiService {

    /**
     * The generic gateway call; every gateway method sends these same six form fields.
     * SignUtils.calData hashes data, nonce and channel concatenated in that order, the very values
     * sent here, so data must be exactly the signed text. The answer is read as NewBaseDto
     * whatever channel was named.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<NewBaseDto> newBase(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                   @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * A plain int owner is always sent, even as 0; with Object as the data type Gson yields maps,
     * lists and Double numbers instead of a bean.
     */
    @GET("api/baseconfig")
    Observable<BaseResponse<Object>> getBaseConfig(@Query("owner") int owner);

    /**
     * Phone and password travel in the form-encoded POST body, so they stay out of the request
     * URL; a null field is left out of the body.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<BaseResponse<UserDto>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * limit, page and status are boxed Integers, so passing null leaves that parameter off the
     * query, while the int owner is always sent.
     */
    @GET("api/airports")
    Observable<BaseResponse<AirportListDto>> getAirportList(@Query("limit") Integer limit, @Query("owner") int owner,
                                                            @Query("page") Integer page, @Query("status") Integer status,
                                                            @Query("token") String token);

    /**
     * Takes both pageIndex and pageNum; as boxed values either one can be passed as null to leave
     * it off the URL.
     */
    @GET("api/messageList")
    Observable<BaseResponse<SmsPushDto>> messageList(@Query("pageSize") Integer pageSize, @Query("owner") int owner,
                                                    @Query("pageIndex") Integer pageIndex, @Query("pageNum") Integer pageNum,
                                                    @Query("token") String token);

    /**
     * The message id is a boxed Long form field; a null id is omitted rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/deleteMessage")
    Observable<BaseResponse<String>> deleteMessage(@Field("id") Long id, @Field("owner") int owner, @Field("token") String token);

    /** Channel tmcnew_reimbursedetail_svr: one expense report. */
    @FormUrlEncoded
    @POST("gateway")
    Observable<ExpenseAccountApplyDetailDto> expenseAccountApplyDetail(@Field("appId") String appId, @Field("data") String data,
                                                                       @Field("nonce") String nonce, @Field("channel") String channel,
                                                                       @Field("signType") String signType, @Field("sign") String sign);

    /**
     * start comes before end here, the reverse of the three finance calls below, so callers
     * passing by position must keep this order.
     */
    @GET("api/accountreport")
    Observable<BaseResponse<AccountReportDto>> getAccountReport(@Query("start") String start, @Query("end") String end,
                                                                @Query("owner") int owner, @Query("token") String token);

    /**
     * Read straight into FinanceDataTravelSpendDto with no BaseResponse wrapper; parameters run
     * end, then start.
     */
    @GET("api/financetravel")
    Observable<FinanceDataTravelSpendDto> getFinanceTravelData(@Query("end") String end, @Query("start") String start,
                                                               @Query("owner") int owner, @Query("token") String token);

    /**
     * Same end and start as the travel data plus techId, an int that is always sent; the body is
     * read directly as FinanceConsumptionDto.
     */
    @GET("api/financeconsumption")
    Observable<FinanceConsumptionDto> getConsumptionData(@Query("end") String end, @Query("start") String start,
                                                         @Query("techId") int techId, @Query("owner") int owner,
                                                         @Query("token") String token);

    /**
     * end, then start, like the other finance calls; the body is read directly as
     * FinanceStandardDto.
     */
    @GET("api/financestandard")
    Observable<FinanceStandardDto> getFinanceStandardData(@Query("end") String end, @Query("start") String start,
                                                          @Query("owner") int owner, @Query("token") String token);

    /**
     * The gateway answer here is read as MyOrderListDto; the channel sent decides what the server
     * returns.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<MyOrderListDto> getOrderList(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                            @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * id and type are boxed, so null leaves them off the query; owner and token are always sent.
     */
    @GET("api/refundorderdetail")
    Observable<BaseResponse<OrderDetailDto>> getRefundOrderDetail(@Query("id") Long id, @Query("type") Integer type,
                                                                  @Query("owner") int owner, @Query("token") String token);

    // ---- my orders (area orders) ----

    @FormUrlEncoded
    @POST("api/deleteOrder")
    Observable<BaseResponse<String>> deleteOrder(@Field("no") String no, @Field("orderType") int orderType, @Field("kind") int kind,
                                                 @Field("owner") int owner, @Field("token") String token);

    /**
     * The wrapper's data is read straight into the inner TrainOrderDetailDto.ResultDataDTO.
     */
    @GET("api/trainOrderDetail")
    Observable<BaseResponse<TrainOrderDetailDto.ResultDataDTO>> getTrainOrderDetail(@Query("id") Long id, @Query("owner") int owner, @Query("token") String token);

    /**
     * No owner is sent; userId is a plain int while orderId is a boxed Long, and the data is a
     * JSON array that Gson builds into a list.
     */
    @GET("api/orderChangeSearch")
    Observable<BaseResponse<List<SearchChangeDtoResult>>> orderChangeSearch(@Query("userId") int userId, @Query("changeDate") String changeDate,
                                                                           @Query("orderId") Long orderId, @Query("voyageId") String voyageId,
                                                                           @Query("token") String token);

    /**
     * Posts orderId, flightNo and flightDate as form fields with no owner; only a String result
     * comes back in the wrapper.
     */
    @FormUrlEncoded
    @POST("api/orderChange")
    Observable<BaseResponse<String>> orderChange(@Field("orderId") Long orderId, @Field("flightNo") String flightNo, @Field("flightDate") String flightDate,
                                                 @Field("token") String token);

    /** Channel tmcnew_queryservicecharge_svr: the service charge of an order. */
    @FormUrlEncoded
    @POST("gateway")
    Observable<ServiceMoneyDto> getServiceMoney(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    // ---- approval (area approval) ----

    @GET("api/applyDetail")
    Observable<BaseResponse<TravelApplyDetailDto>> applyDetail(@Query("id") Long id, @Query("owner") int owner, @Query("token") String token);

    /**
     * Each map entry becomes its own form field next to token; Retrofit refuses a map with a null
     * key or value, so such entries have to be dropped first.
     */
    @FormUrlEncoded
    @POST("api/audit")
    Observable<BaseResponse<Object>> audit(@FieldMap Map<String, String> vo, @Field("token") String token);

    /**
     * The caller builds the file part with its own name and content type; token goes in the URL
     * query, not as a part.
     */
    @Multipart
    @POST("api/upload")
    Observable<BaseResponse<String>> upload(@Part MultipartBody.Part file, @Query("token") String token);

    /**
     * Go and back flight numbers and dates are all query values; a null String among them is left
     * off, while owner is always sent.
     */
    @GET("api/auditFlightPrice")
    Observable<BaseResponse<AuditPriceDto>> auditFlightPrice(@Query("id") Long id, @Query("flightNo") String flightNo,
                                                             @Query("goDate") String goDate, @Query("flightNoBack") String flightNoBack,
                                                             @Query("backDate") String backDate, @Query("owner") int owner,
                                                             @Query("token") String token);

    /** Gateway call for any channel whose answer is read as cost centres (also tmcnew_audit_svr). */
    @FormUrlEncoded
    @POST("gateway")
    Observable<CostCenterListDto> getCostCenterList(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                    @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * Same six gateway fields; only the DTO read back differs, here ApplyCancelDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<ApplyCancelDto> tmcApplyCancel(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                              @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * Gateway call read as PlaneChangeAuditDetailDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<PlaneChangeAuditDetailDto> planeChangeAuditDetail(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                                 @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * Gateway call read as TrainChangeAuditDetailDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<TrainChangeAuditDetailDto> trainChangeAuditDetail(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                                 @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * Gateway call read as TrainTimeTableDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<TrainTimeTableDto> getTrainStationInfo(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                      @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * type and auditResult are Strings left off when null; pageIndex and pageSize are plain ints
     * and so always sent.
     */
    @GET("api/auditList")
    Observable<BaseResponse<AuditDto>> auditList(@Query("type") String type, @Query("auditResult") String auditResult,
                                                 @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                 @Query("owner") int owner, @Query("token") String token);

    /**
     * The id to delete is a boxed Long form field.
     */
    @FormUrlEncoded
    @POST("api/deleteAudit")
    Observable<BaseResponse<String>> deleteAudit(@Field("id") Long id, @Field("owner") int owner, @Field("token") String token);

    /**
     * id is a String here, unlike deleteAudit's Long, and type is a plain int that is always sent.
     */
    @FormUrlEncoded
    @POST("api/urgeAudit")
    Observable<BaseResponse<String>> urgeAudit(@Field("id") String id, @Field("owner") int owner, @Field("type") int type,
                                               @Field("token") String token);

    // ---- round-trip flights (area trip) ----

    @GET("api/searchCabinRT")
    Observable<BaseResponse<List<List<SearchCabinRTDto>>>> searchCabinRT(@Query("flightNo") String flightNo, @Query("goDate") String goDate,
                                                                         @Query("flightNoBack") String flightNoBack, @Query("backDate") String backDate,
                                                                         @Query("owner") int owner, @Query("token") String token);

    /**
     * Checks one go cabin and one back cabin together; the CheckPriceDto read back is the type
     * CardNoUtils.chackAge reads a special fare's age range from.
     */
    @GET("api/checkPriceRT")
    Observable<BaseResponse<CheckPriceDto>> checkPriceRT(@Query("flightNo") String flightNo, @Query("cabinNo") String cabinNo,
                                                         @Query("goDate") String goDate, @Query("flightNoBack") String flightNoBack,
                                                         @Query("cabinNoBack") String cabinNoBack, @Query("backDate") String backDate,
                                                         @Query("owner") int owner, @Query("token") String token);

    /**
     * The round-trip application goes as a field map plus token; the data read back is a Long, and
     * a null map value makes Retrofit refuse the call.
     */
    @FormUrlEncoded
    @POST("api/flightApplyRT")
    Observable<BaseResponse<Long>> flightApplyRT(@FieldMap Map<String, String> fields, @Field("token") String token);

    // ---- projects and expense reports (area project) ----

    @GET("api/proList")
    Observable<BaseResponse<SearchProListDto>> getProList(@Query("owner") int owner, @Query("pageSize") Integer pageSize,
                                                          @Query("page") Integer page, @Query("status") Integer status,
                                                          @Query("type") Integer type, @Query("keyword") String keyword,
                                                          @Query("token") String token);

    /**
     * A null id is left off the query rather than sent.
     */
    @GET("api/proDetail")
    Observable<BaseResponse<ProApplyDetailDto>> proDetail(@Query("id") Long id, @Query("owner") int owner, @Query("token") String token);

    /** The project (ProApplyVo) as JSON in "data". */
    @FormUrlEncoded
    @POST("api/proApply")
    Observable<BaseResponse<BackDto>> proApply(@Field("data") String vo, @Field("token") String token);

    /**
     * companyId is a plain int, projectId a boxed Long, both in the form body.
     */
    @FormUrlEncoded
    @POST("api/finishProject")
    Observable<BaseResponse<String>> finishProject(@Field("companyId") int companyId, @Field("projectId") Long projectId,
                                                   @Field("token") String token);

    // ---- hotel booking, travellers and payment (area booking) ----

    @GET("api/travelCriteria")
    Observable<BaseResponse<TrainTravelCriteriaDto.ResultDTO>> getTravelCriteria(@Query("type") int type, @Query("owner") int owner,
                                                                                 @Query("token") String token);

    /**
     * userId is a String here, unlike the int userId of the passenger calls.
     */
    @GET("api/isResponsible")
    Observable<BaseResponse<IsResponsibleDto.ResultDTO>> isResponsible(@Query("owner") int owner, @Query("userId") String userId,
                                                                       @Query("token") String token);

    /** The selectable approvers of a kind (type 11 project, 14 hotel booking, 17 expense report) for a department. */
    @GET("api/auditusers")
    Observable<BaseResponse<List<AuditUserDto>>> auditusers(@Query("type") int type, @Query("deptId") int deptId,
                                                           @Query("version") String version, @Query("owner") int owner,
                                                           @Query("token") String token);

    /**
     * pageSize, pageNum and deptId are boxed, so a null deptId leaves it off the query entirely.
     */
    @GET("api/deptUserList")
    Observable<BaseResponse<StaffPageDto>> deptUserList(@Query("pageSize") Integer pageSize, @Query("owner") int owner,
                                                        @Query("pageNum") Integer pageNum, @Query("deptId") Integer deptId,
                                                        @Query("token") String token);

    /** Channel tmcnew_reimburseapple_svr: submit an expense report. */
    @FormUrlEncoded
    @POST("gateway")
    Observable<TrainLineDownDto> expenseAccountApply(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                     @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * payWay and goodsType are plain ints always sent; the password, when given, travels in the
     * form body, not the URL.
     */
    @FormUrlEncoded
    @POST("api/payPretreatmentOrder")
    Observable<BaseResponse<PayPretreatmentOrderDto>> payPretreatmentOrder(@Field("orderId") String orderId, @Field("companyId") int companyId,
                                                                           @Field("payWay") int payWay, @Field("goodsType") int goodsType,
                                                                           @Field("password") String password, @Field("token") String token);

    /**
     * Every paging value is a plain int and always sent; keyword, date and type are Strings left
     * off when null.
     */
    @GET("api/personPassengers")
    Observable<BaseResponse<PersonPassengerDto.ResultDTO>> getPersonPassengerInfo(@Query("pageSize") int pageSize, @Query("userId") int userId,
                                                                                  @Query("page") int page, @Query("keyword") String keyword,
                                                                                  @Query("date") String date, @Query("type") String type,
                                                                                  @Query("token") String token);

    /**
     * The team application goes as a field map, so every key and value must be non-null.
     */
    @FormUrlEncoded
    @POST("api/saveTeamTravel")
    Observable<BaseResponse<String>> saveTeamTravel(@FieldMap Map<String, String> apply, @Field("token") String token);

    /**
     * status is a plain int, so it cannot be left off; paging here uses pageIndex and pageSize.
     */
    @GET("api/teamApplyList")
    Observable<BaseResponse<TemaListDto>> teamApplyList(@Query("status") int status, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                        @Query("owner") int owner, @Query("token") String token);

    /**
     * Read directly as TeamApplyDetailDto with no BaseResponse wrapper, unlike the other team
     * calls.
     */
    @GET("api/teamApplyDetail")
    Observable<TeamApplyDetailDto> teamApplyDetail(@Query("id") Long id, @Query("owner") int owner, @Query("token") String token);

    /**
     * Cancel and delete of a team application send the same id, owner and token; only the path
     * tells them apart.
     */
    @FormUrlEncoded
    @POST("api/cancelTeamApply")
    Observable<BaseResponse<String>> cancelTeamApply(@Field("id") Long id, @Field("owner") int owner, @Field("token") String token);

    /**
     * Same fields as cancelTeamApply, so swapping the two calls would not be caught by the
     * parameter types.
     */
    @FormUrlEncoded
    @POST("api/deleteTeamApply")
    Observable<BaseResponse<String>> deleteTeamApply(@Field("id") Long id, @Field("owner") int owner, @Field("token") String token);

    /**
     * The passenger's fields go as a map; a null value makes Retrofit refuse the call.
     */
    @FormUrlEncoded
    @POST("api/editPersonPassengerInfo")
    Observable<BaseResponse<String>> editPersonPassengerInfo(@FieldMap Map<String, String> passenger, @Field("token") String token);

    /**
     * userId is a plain int, id a boxed Long; both go in the form body.
     */
    @FormUrlEncoded
    @POST("api/deletePersonalPassenger")
    Observable<BaseResponse<String>> deletePersonalPassenger(@Field("userId") int userId, @Field("id") Long id, @Field("token") String token);

    /** Channel tmcnew_travelapple_svr: book a hotel (as a trip application, or a private order). */
    @FormUrlEncoded
    @POST("gateway")
    Observable<BookHotelResultDto> tmcHotelApply(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                 @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /** Channel tmcnew_uploadtest_svr: the booking's snapshots as parts named "file". */
    @Multipart
    @POST("gateway")
    Observable<MorePicUploadDto> picUpload(@Query("appId") String appId, @Query("data") String data, @Query("nonce") String nonce,
                                           @Query("channel") String channel, @Query("signType") String signType, @Query("sign") String sign,
                                           @Part List<MultipartBody.Part> parts);

    /** Channel tmcnew_queryorderhoteldetail_svr: a hotel order. */
    @FormUrlEncoded
    @POST("gateway")
    Observable<HotelOrderDetailDto> newholterOrderDetail(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                         @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);
    // ---- my applications (area apply) ----

    @GET("api/trainAuditorDetail")
    Observable<TrainTravelAuditorDetailDto> getTrainAuditorDetail(@Query("id") Long id, @Query("owner") int owner, @Query("token") String token);

    /**
     * The int parameter named owner is sent under the query name userId; pageSize, page and status
     * are boxed and left off when null.
     */
    @GET("api/travelList")
    Observable<BaseResponse<TravelDto>> travelList(@Query("pageSize") Integer pageSize, @Query("userId") int owner, @Query("page") Integer page,
                                                   @Query("status") Integer status, @Query("token") String token);

    /**
     * type is a plain int form field always sent along with id and owner.
     */
    @FormUrlEncoded
    @POST("api/delApply")
    Observable<BaseResponse<String>> delApply(@Field("id") Long id, @Field("owner") int owner, @Field("type") int type, @Field("token") String token);

    /**
     * The wrapper's data is read straight into TravelHotelDetailDto.ResultDTO.
     */
    @GET("api/travelHotelDetail")
    Observable<BaseResponse<TravelHotelDetailDto.ResultDTO>> getTravelHotelDetail(@Query("id") Long id, @Query("owner") int owner, @Query("token") String token);

    // ---- home, flight and train search (area home) ----

    @GET("api/systemupgrade")
    Observable<SystemUpgradeDto> getSystemUpgrade(@Query("owner") int owner, @Query("sourceApp") String sourceApp, @Query("token") String token);

    /**
     * type and owner are always sent; the data is read into AppVersionVO.
     */
    @GET("api/version")
    Observable<BaseResponse<AppVersionVO>> getVersion(@Query("type") int type, @Query("owner") int owner, @Query("token") String token);

    // ---- the 我的 and 差旅 tabs (area mine) ----

    @GET("api/travelCriteriaList")
    Observable<BaseResponse<CriteriaListDto>> travelCriteriaList(@Query("limit") int limit, @Query("owner") int owner, @Query("page") int page,
                                                                 @Query("rankId") String rankId, @Query("status") int status, @Query("token") String token);

    /**
     * Sends only userId and token, no owner, and reads the body directly as MileageFootPrintDto.
     */
    @GET("api/mileageFootPrint")
    Observable<MileageFootPrintDto> getMileageFootPrint(@Query("userId") int userId, @Query("token") String token);

    /**
     * Only a page number, no page size; the body is read directly as MileageRecordListDto.
     */
    @GET("api/mileageRecordList")
    Observable<MileageRecordListDto> getMileageRecordList(@Query("page") int page, @Query("owner") int owner, @Query("token") String token);

    /**
     * Gateway call read as WXBindStateDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<WXBindStateDto> bindWx(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                      @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * Gateway call read as BindWxInfoDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<BindWxInfoDto> getWxBindInfo(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                            @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * Gateway call read as CompanyInformationDto.
     */
    @FormUrlEncoded
    @POST("gateway")
    Observable<CompanyInformationDto> getCompanyInformation(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                                            @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /** Carries tmcnew_upcustomer_svr (the company logo). */
    @FormUrlEncoded
    @POST("gateway")
    Observable<Object> lineDownTrainOrder(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                          @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    /**
     * The wrapper's data is read straight into TripSettingDto.ResultDTO.
     */
    @GET("api/tripsetting")
    Observable<BaseResponse<TripSettingDto.ResultDTO>> getTripSetting(@Query("owner") int owner, @Query("token") String token);

    /**
     * With Object as the data type, the counts arrive as Gson maps with Double numbers.
     */
    @GET("api/indexcount")
    Observable<BaseResponse<Object>> getIndexCount(@Query("owner") int owner, @Query("token") String token);

    /**
     * A null backDate is left off the query; the data is a JSON array read into a list of
     * SearchAirlineRTDto.
     */
    @GET("api/searchFlight")
    Observable<BaseResponse<List<SearchAirlineRTDto>>> searchFlight(@Query("depCode") String depCode, @Query("arrCode") String arrCode,
                                                                    @Query("depDate") String depDate, @Query("backDate") String backDate,
                                                                    @Query("owner") int owner, @Query("token") String token);

    /**
     * Same codes and date as searchFlight but with no back date.
     */
    @GET("api/searchTrain")
    Observable<BaseResponse<List<SearchTrainDto>>> searchTrain(@Query("depCode") String depCode, @Query("arrCode") String arrCode,
                                                               @Query("depDate") String depDate, @Query("owner") int owner,
                                                               @Query("token") String token);

    /** Channel trainnew_smsverification_svr: lift a 12306 account's risk control. */
    @FormUrlEncoded
    @POST("gateway")
    Observable<Check12306StateSto> removeRisk(@Field("appId") String appId, @Field("data") String data, @Field("nonce") String nonce,
                                              @Field("channel") String channel, @Field("signType") String signType, @Field("sign") String sign);

    // ---- the old home screen ----

    @GET("api/indexShows")
    Observable<BaseResponse<List<IndexShowsBean>>> getIndexShows(@Query("owner") int owner, @Query("type") int type, @Query("token") String token);

    /**
     * Sends only owner and token; the data is a JSON array read into a list.
     */
    @GET("api/waitList")
    Observable<BaseResponse<List<WaitingMessageDto>>> waitList(@Query("owner") int owner, @Query("token") String token);

    /**
     * pageSize and pageNum are plain ints always sent; type is a String left off when null.
     */
    @GET("api/noticeList")
    Observable<BaseResponse<NoticeDto>> noticeList(@Query("pageSize") int pageSize, @Query("owner") int owner, @Query("pageNum") int pageNum,
                                                   @Query("type") String type, @Query("token") String token);

    /**
     * type is a String here, left off when null.
     */
    @GET("api/bannerList")
    Observable<BaseResponse<List<BannerDto>>> bannerList(@Query("owner") int owner, @Query("type") String type, @Query("token") String token);

    // ---- organisation: departments, staff, ranks, white list ----

    @GET("api/organizational")
    Observable<BaseResponse<OrganizationalBean>> getOrganizational(@Query("deptId") Integer deptId, @Query("owner") int companyId, @Query("token") String token);

    /**
     * parentId is a plain int, so a parent id is always in the query.
     */
    @GET("api/deptList")
    Observable<BaseResponse<DeptListBean>> getDeptList(@Query("pageSize") int pageSize, @Query("owner") int owner, @Query("pageNum") int pageNum,
                                                      @Query("parentId") int parentId, @Query("token") String token);

    /**
     * The department's fields go as a map; a null key or value makes Retrofit refuse the call.
     */
    @FormUrlEncoded
    @POST("api/saveDept")
    Observable<BaseResponse<String>> saveDept(@FieldMap Map<String, String> vo, @Field("token") String token);

    /**
     * The Java parameter companyId is sent under the query name owner; deptId is a long.
     */
    @GET("api/showDept")
    Observable<BaseResponse<DeptInfoDto.ResultDTO>> showDept(@Query("owner") int companyId, @Query("deptId") long deptId, @Query("token") String token);

    /**
     * id is a plain int here, while showDept takes a long deptId.
     */
    @FormUrlEncoded
    @POST("api/delDept")
    Observable<BaseResponse<Object>> delDept(@Field("id") int id, @Field("owner") int companyId, @Field("token") String token);

    /**
     * The data is read as OrganizationalBean.UserDto, a different class from the entity UserDto
     * that login returns.
     */
    @GET("api/showUser")
    Observable<BaseResponse<OrganizationalBean.UserDto>> getShowUser(@Query("userId") long userId, @Query("owner") int owner, @Query("token") String token);

    /**
     * userId is a long form field, sent with owner and token.
     */
    @FormUrlEncoded
    @POST("api/delUser")
    Observable<BaseResponse<String>> doDelUser(@Field("userId") long userId, @Field("owner") int owner, @Field("token") String token);

    /**
     * Plain int paging, always sent.
     */
    @GET("api/rankList")
    Observable<BaseResponse<RankListDto>> rankList(@Query("pageSize") int pageSize, @Query("owner") int owner, @Query("pageNum") int pageNum,
                                                   @Query("token") String token);

    /**
     * rankId is a long and always sent, so the list is always for one rank.
     */
    @GET("api/rankUserList")
    Observable<BaseResponse<RankUseListDto>> rankUserList(@Query("pageSize") int pageSize, @Query("owner") int owner, @Query("pageNum") int pageNum,
                                                          @Query("rankId") long rankId, @Query("token") String token);

    /**
     * The whole change goes as one String in the data form field, not as separate fields.
     */
    @FormUrlEncoded
    @POST("api/changeRankPerson")
    Observable<BaseResponse<EmployeeDto.ResultDTO>> changeRankPerson(@Field("data") String vo, @Field("token") String token);

    /**
     * Same single data field as changeRankPerson; both read back EmployeeDto.ResultDTO.
     */
    @FormUrlEncoded
    @POST("api/saveRank")
    Observable<BaseResponse<EmployeeDto.ResultDTO>> saveRank(@Field("data") String vo, @Field("token") String token);

    /**
     * owner and rankId are both form fields and always sent.
     */
    @FormUrlEncoded
    @POST("api/deleteRank")
    Observable<BaseResponse<EmployeeDto.ResultDTO>> deleteRank(@Field("owner") int owner, @Field("rankId") long rankId, @Field("token") String token);

    /**
     * pageSize and pageNum are boxed and left off when null; WhiteListBean is the type
     * WhiteListFragment draws one line per row from.
     */
    @GET("api/whiteList")
    Observable<BaseResponse<WhiteListBean>> getWhiteList(@Query("pageSize") Integer pageSize, @Query("owner") int owner, @Query("pageNum") Integer pageNum,
                                                         @Query("token") String token);
}
