package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltevik.http.BaseResponse;
import com.soltevik.tmc.entity.res.CriteriaListDto;
import com.soltevik.tmc.entity.res.MileageFootPrintDto;
import com.soltevik.tmc.entity.res.MileageRecordListDto;
import com.soltevik.tmc.entity.res.AirportListDto;
import com.soltevik.tmc.entity.res.SmsPushDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.entity.req.ProApplyVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.BackDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import java.util.List;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.entity.res.AccountReportDto;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;
import com.soltevik.tmc.entity.res.FinanceDataTravelSpendDto;
import com.soltevik.tmc.entity.res.FinanceStandardDto;
import com.soltevik.tmc.entity.res.OrderDetailDto;
import com.soltevik.tmc.entity.res.TrainOrderDetailDto;
import com.soltevik.tmc.entity.res.SearchChangeDtoResult;

import io.reactivex.Observable;
import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.entity.res.PayPretreatmentOrderDto;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.entity.req.PassengerVo;
import com.soltevik.tmc.entity.req.TeamApplyVo;
import com.soltevik.tmc.entity.res.TeamApplyDetailDto;
import com.soltevik.tmc.entity.res.TemaListDto;
import com.soltevik.tmc.entity.res.TrainTravelCriteriaDto;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.entity.res.SearchTrainDto;
import com.soltevik.tmc.entity.res.TripSettingDto;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.res.AuditPriceDto;
import com.soltevik.tmc.entity.res.AuditDto;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.entity.res.TrainTravelAuditorDetailDto;
import com.soltevik.tmc.entity.res.TravelHotelDetailDto;
import com.soltevik.tmc.entity.res.TravelDto;
import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.Map;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.SearchCabinRTDto;
import com.soltevik.tmc.ui.trip.entity.FlightApplyRtSumitEntity;
import okhttp3.MultipartBody;
import io.reactivex.functions.Function;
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

/**
 * The repository of every view model: the signed-in user, the token and the base config kept on
 * the device, and the server calls.
 */
public class HotelModel {
    private static final String PREFS = "config";
    private static final HotelModel INSTANCE = new HotelModel();

    public static HotelModel getInstance() {
        return INSTANCE;
    }

    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /** Unwraps a repository answer; a refused one fails with the server's message. */
    private static <T> Observable<T> unwrap(Observable<BaseResponse<T>> response) {
        return response.map(new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> r) throws Exception {
                if (!r.getSuccess()) {
                    throw new IllegalStateException(r.getMsg());
                }
                return r.getResult();
            }
        });
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- on the device ----

    public UserDto getUser() {
        return UserManager.getInstance().getUser();
    }

    public void saveUser(UserDto user) {
        UserManager.getInstance().saveUser(user);
    }

    public String getToken() {
        UserDto user = getUser();
        return user == null ? "" : user.getToken();
    }

    /** Keeps the base config (a JSON object of named texts). */
    public void saveConfig(Object config) {
        prefs().edit().putString("config", GsonUtils.gsonString(config)).apply();
    }

    /** A text of the base config, or "" when it has none. */
    public String getConfig(String key) {
        String json = prefs().getString("config", null);
        if (json == null) {
            return "";
        }
        JsonObject config = JsonParser.parseString(json).getAsJsonObject();
        return config.has(key) && !config.get(key).isJsonNull() ? config.get(key).getAsString() : "";
    }

    /** The signed-in user's name. */
    public String getUserName() {
        UserDto user = getUser();
        return user == null ? "" : user.getName();
    }

    public String getUserPhone() {
        UserDto user = getUser();
        return user == null ? "" : user.getPhone();
    }

    // ---- server ----

    public Observable<BaseResponse<Object>> getBaseConfig(int owner) {
        return api().getBaseConfig(owner);
    }

    public Observable<UserDto> login(String phone, String password) {
        return unwrap(api().login(phone, password));
    }

    public Observable<AirportListDto> getAirportList(Integer limit, int owner, Integer page, Integer status, String token) {
        return unwrap(api().getAirportList(limit, owner, page, status, token));
    }

    /** One page of the user's notifications. */
    public Observable<SmsPushDto> messageList(Integer pageSize, int owner, Integer pageIndex, Integer pageNum, String token) {
        return unwrap(api().messageList(pageSize, owner, pageIndex, pageNum, token));
    }

    /** Deletes a notification; answers the server's message. */
    public Observable<String> deleteMessage(Long id, int owner, String token) {
        return unwrap(api().deleteMessage(id, owner, token));
    }

    /** The company account over a period: balance and what was paid (start, end "yyyy-MM-dd"). */
    public Observable<AccountReportDto> getAccountReport(String start, String end, int owner, String token) {
        return unwrap(api().getAccountReport(start, end, owner, token));
    }

    /** The travel spending of a period and each goods type's share (end date first). */
    public Observable<FinanceDataTravelSpendDto> getFinanceTravelData(String end, String start, int owner, String token) {
        return api().getFinanceTravelData(end, start, owner, token);
    }

    /** The spending of each month of a period by goods type; techId 1 totals, 2 averages per order. */
    public Observable<FinanceConsumptionDto> getConsumptionData(String end, String start, int techId, int owner, String token) {
        return api().getConsumptionData(end, start, techId, owner, token);
    }

    /** How each goods type's orders of a period kept the travel standard (end date first). */
    public Observable<FinanceStandardDto> getFinanceStandardData(String end, String start, int owner, String token) {
        return api().getFinanceStandardData(end, start, owner, token);
    }

    /** A flight refund order (id = its rno, type = the order type 1). */
    public Observable<OrderDetailDto> getRefundOrderDetail(Long id, Integer type, int owner, String token) {
        return unwrap(api().getRefundOrderDetail(id, type, owner, token));
    }

    // ---- my orders (area orders) ----

    /** Deletes one of the user's orders: its number (sale order, refund or change number) and order type. */
    public Observable<String> deleteOrder(String no, int orderType, int kind, int owner, String token) {
        return unwrap(api().deleteOrder(no, orderType, kind, owner, token));
    }

    /** A train order (id = its order number) with its passengers, changes and refunds. */
    public Observable<TrainOrderDetailDto.ResultDataDTO> getTrainOrderDetail(Long id, int owner, String token) {
        return unwrap(api().getTrainOrderDetail(id, owner, token));
    }

    /** The flights a flight order's voyage can be changed to on a day ("yyyy-MM-dd"). */
    public Observable<List<SearchChangeDtoResult>> orderChangeSearch(int userId, String changeDate, Long orderId, String voyageId, String token) {
        return unwrap(api().orderChangeSearch(userId, changeDate, orderId, voyageId, token));
    }

    /** Changes a flight order to the flight picked; answers the server's message. */
    public Observable<String> orderChange(Long orderId, String flightNo, String flightDate, String token) {
        return unwrap(api().orderChange(orderId, flightNo, flightDate, token));
    }

    /** 0: approvals are given without a handwritten signature (the company's trip setting allowSign). */
    public int getSignState() {
        return prefs().getInt("signState", 0);
    }

    /** A flight travel application with its flights, travellers and approvers. */
    public Observable<TravelApplyDetailDto> applyDetail(Long id, int owner, String token) {
        return unwrap(api().applyDetail(id, owner, token));
    }

    /** Approves or rejects an application (the vo's fields go as form fields). */
    public Observable<BaseResponse<Object>> audit(ApplyAuditVo vo, String token) {
        return api().audit(formFields(vo), token);
    }

    /** Uploads an image (a signature); answers its URL. */
    public Observable<String> upload(MultipartBody.Part file, String token) {
        return unwrap(api().upload(file, token));
    }

    /** The live fare of an application's flight (one way, or with the return leg). */
    public Observable<AuditPriceDto> auditFlightPrice(Long id, String flightNo, String goDate, String flightNoBack,
                                                      String backDate, int owner, String token) {
        return unwrap(api().auditFlightPrice(id, flightNo, goDate, flightNoBack, backDate, owner, token));
    }

    /** Reminds the pending approvers of an application (type 4 a trip, 9 an expense report, 10 a project); answers the server's message. */
    public Observable<String> urgeAudit(String id, int owner, int type, String token) {
        return unwrap(api().urgeAudit(id, owner, type, token));
    }

    // ---- round-trip flights (area trip) ----

    /** The cabins of a round trip: two lists, the outbound flight's cabins, then the return flight's. */
    public Observable<List<List<SearchCabinRTDto>>> searchCabinRT(String flightNo, String goDate, String flightNoBack,
                                                                  String backDate, int owner, String token) {
        return unwrap(api().searchCabinRT(flightNo, goDate, flightNoBack, backDate, owner, token));
    }

    /** The live fare of the chosen outbound and return cabins. */
    public Observable<CheckPriceDto> checkPriceRT(String flightNo, String cabinNo, String goDate, String flightNoBack,
                                                  String cabinNoBack, String backDate, int owner, String token) {
        return unwrap(api().checkPriceRT(flightNo, cabinNo, goDate, flightNoBack, cabinNoBack, backDate, owner, token));
    }

    /** Submits a round-trip flight application (the entity's fields and the extra ones); answers its id. */
    public Observable<Long> flightApplyRT(FlightApplyRtSumitEntity entity, Map<String, String> extra, String token) {
        Map<String, String> fields = formFields(entity);
        fields.putAll(extra);
        return unwrap(api().flightApplyRT(fields, token));
    }

    /** A page of projects (status 0 all, 1 pending, 2 decided; type 2 the user's own, else those the user takes part in). */
    public Observable<SearchProListDto> getProList(int owner, Integer pageSize, Integer page, Integer status, Integer type,
                                                   String keyword, String token) {
        return unwrap(api().getProList(owner, pageSize, page, status, type, keyword, token));
    }

    /** A project with its members, approvers and changes. */
    public Observable<ProApplyDetailDto> proDetail(Long id, int owner, String token) {
        return unwrap(api().proDetail(id, owner, token));
    }

    /** Submits a project, or with its id the change of an approved one. */
    public Observable<BackDto> proApply(ProApplyVo vo, String token) {
        return unwrap(api().proApply(GsonUtils.gsonString(vo), token));
    }

    /** Finishes an approved project; answers the server's message. */
    public Observable<String> finishProject(int companyId, Long projectId, String token) {
        return unwrap(api().finishProject(companyId, projectId, token));
    }

    // ---- hotel booking, travellers and payment (area booking) ----

    /** 1: a booking must name a cost centre (the company's trip setting allowCost). */
    public int getCostCenterState() {
        return prefs().getInt("costCenterState", 0);
    }

    /** 1: a booking may be paid online (the company's trip setting allowCanPay). */
    public int getPayOnlineState() {
        return prefs().getInt("payOnlineState", 0);
    }

    /** The user's travel standard of a kind (1 flight, 2 hotel). */
    public Observable<TrainTravelCriteriaDto.ResultDTO> getTravelCriteria(int type, int owner, String token) {
        return unwrap(api().getTravelCriteria(type, owner, token));
    }

    /** Whether the user may book for others, with the staff the user books for. */
    public Observable<IsResponsibleDto.ResultDTO> isResponsible(int owner, String userId, String token) {
        return unwrap(api().isResponsible(owner, userId, token));
    }

    /** The selectable approvers of a kind (11 project, 14 hotel booking, 17 expense report) for a department, ordered by level. */
    public Observable<List<AuditUserDto>> auditusers(int type, int deptId, String version, int owner, String token) {
        return unwrap(api().auditusers(type, deptId, version, owner, token));
    }

    /** The company's staff (of one department, or all when deptId is null). */
    public Observable<StaffPageDto> deptUserList(Integer pageSize, int owner, Integer pageNum, Integer deptId, String token) {
        return unwrap(api().deptUserList(pageSize, owner, pageNum, deptId, token));
    }

    /** Starts paying an order (payWay 0 WeChat, goods type 40 hotel): the WeChat pay request. */
    public Observable<PayPretreatmentOrderDto> payPretreatmentOrder(String orderId, int companyId, int payWay, int goodsType,
                                                                    String password, String token) {
        return unwrap(api().payPretreatmentOrder(orderId, companyId, payWay, goodsType, password, token));
    }

    /** A page of the user's frequent passengers of a trip type, by keyword. */
    public Observable<PersonPassengerDto.ResultDTO> getPersonPassengerInfo(int pageSize, int userId, int page, String keyword,
                                                                           String date, String type, String token) {
        return unwrap(api().getPersonPassengerInfo(pageSize, userId, page, keyword, date, type, token));
    }

    /** Applies for a team fare; a refused application fails with the server's message. */
    public Observable<BaseResponse> saveTeamTravel(TeamApplyVo vo, String token) {
        return api().saveTeamTravel(formFields(vo), token).map(new Function<BaseResponse<String>, BaseResponse>() {
            @Override
            public BaseResponse apply(BaseResponse<String> r) throws Exception {
                if (!r.getSuccess()) {
                    throw new IllegalStateException(r.getMsg());
                }
                return r;
            }
        });
    }

    /** A page of the user's team fare applications of a state (0 all, 1 waiting, 3 accepted, 6 cancelled), newest first. */
    public Observable<TemaListDto> teamApplyList(int status, int pageIndex, int pageSize, int owner, String token) {
        return unwrap(api().teamApplyList(status, pageIndex, pageSize, owner, token));
    }

    /** A team fare application (answered whole, with its result). */
    public Observable<TeamApplyDetailDto> teamApplyDetail(Long id, int owner, String token) {
        return api().teamApplyDetail(id, owner, token);
    }

    /** Cancels a waiting team fare application; answers the server's message. */
    public Observable<String> cancelTeamApply(Long id, int owner, String token) {
        return unwrap(api().cancelTeamApply(id, owner, token));
    }

    /** Removes a team fare application from the user's list; answers the server's message. */
    public Observable<String> deleteTeamApply(Long id, int owner, String token) {
        return unwrap(api().deleteTeamApply(id, owner, token));
    }

    /** Adds (id "0") or edits a frequent passenger; answers the server's message. */
    public Observable<String> editPersonPassengerInfo(PassengerVo vo, String token) {
        return unwrap(api().editPersonPassengerInfo(formFields(vo), token));
    }

    /** Deletes a frequent passenger; answers the server's message. */
    public Observable<String> deletePersonalPassenger(int userId, Long id, String token) {
        return unwrap(api().deletePersonalPassenger(userId, id, token));
    }

    /** One page of the user's approvals of a kind ("4" trips, "10" projects), auditResult "" all, "0" pending, "1" decided. */
    public Observable<AuditDto> auditList(String type, String auditResult, int pageIndex, int pageSize, int owner, String token) {
        return unwrap(api().auditList(type, auditResult, pageIndex, pageSize, owner, token));
    }

    /** Removes a decided approval from the user's list; answers the server's message. */
    public Observable<String> deleteAudit(Long id, int owner, String token) {
        return unwrap(api().deleteAudit(id, owner, token));
    }

    /** A train travel application with its train, travellers and approvers (answered whole, with its result). */
    public Observable<TrainTravelAuditorDetailDto> getTrainAuditorDetail(Long id, int owner, String token) {
        return api().getTrainAuditorDetail(id, owner, token);
    }

    /** One page of the user's travel applications; status 0 all, 2 under approval, 3 decided. */
    public Observable<TravelDto> travelList(Integer pageSize, int owner, Integer page, Integer status, String token) {
        return unwrap(api().travelList(pageSize, owner, page, status, token));
    }

    /** Deletes one of the user's applications (type 1 a trip, 2 a project); answers the server's message. */
    public Observable<String> delApply(Long id, int owner, int type, String token) {
        return unwrap(api().delApply(id, owner, type, token));
    }

    /** A hotel travel application with its stay, travellers and approvers. */
    public Observable<TravelHotelDetailDto.ResultDTO> getTravelHotelDetail(Long id, int owner, String token) {
        return unwrap(api().getTravelHotelDetail(id, owner, token));
    }

    // ---- home, flight and train search (area home) ----

    /** The latest app version of a type (1: this app). */
    public Observable<AppVersionVO> getVersion(int type, int owner, String token) {
        return unwrap(api().getVersion(type, owner, token));
    }

    // ---- the 我的 and 差旅 tabs (area mine) ----

    /** A page of the travel standards in force (status 1) for a rank; total counts the pages. */
    public Observable<CriteriaListDto> travelCriteriaList(int limit, int owner, int page, String rankId, int status, String token) {
        return unwrap(api().travelCriteriaList(limit, owner, page, rankId, status, token));
    }

    /** The signed-in user's footprint (the answer's result). */
    public Observable<MileageFootPrintDto> getMileageFootPrint(int userId, String token) {
        return api().getMileageFootPrint(userId, token);
    }

    /** A page of the signed-in user's trips, newest first (the answer's result). */
    public Observable<MileageRecordListDto> getMileageRecordList(int page, int owner, String token) {
        return api().getMileageRecordList(page, owner, token);
    }

    /** The company's trip settings (which of projects, private trips, online pay, cost centres and signatures it uses). */
    public Observable<TripSettingDto.ResultDTO> getTripSetting(int owner, String token) {
        return unwrap(api().getTripSetting(owner, token));
    }

    /** The home numbers, as the JSON text of an IndexCountDto. */
    public Observable<Object> getIndexCount(int owner, String token) {
        return unwrap(api().getIndexCount(owner, token)).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object counts) throws Exception {
                return GsonUtils.gsonString(counts);
            }
        });
    }

    /** The flights of a route on a day; with a return day each carries the return flights. */
    public Observable<List<SearchAirlineRTDto>> searchFlight(String depCode, String arrCode, String depDate, String backDate, int owner, String token) {
        return unwrap(api().searchFlight(depCode, arrCode, depDate, backDate, owner, token));
    }

    /** The trains from one station's city to the other's on a day. */
    public Observable<List<SearchTrainDto>> searchTrain(String depCode, String arrCode, String depDate, int owner, String token) {
        return unwrap(api().searchTrain(depCode, arrCode, depDate, owner, token));
    }

    public void saveProjectState(int state) {
        prefs().edit().putInt("projectState", state).apply();
    }

    public void savePersonalTravelState(int state) {
        prefs().edit().putInt("personalTravelState", state).apply();
    }

    public void savePayOnlineState(int state) {
        prefs().edit().putInt("payOnlineState", state).apply();
    }

    public void saveCostCenterState(int state) {
        prefs().edit().putInt("costCenterState", state).apply();
    }

    public void saveSignState(int state) {
        prefs().edit().putInt("signState", state).apply();
    }

    // ---- the old home screen ----

    /** The shortcuts the home screen shows. */
    public Observable<List<IndexShowsBean>> getIndexShows(int owner, int type, String token) {
        return unwrap(api().getIndexShows(owner, type, token));
    }

    /** The user's pending items. */
    public Observable<List<WaitingMessageDto>> waitList(int owner, String token) {
        return unwrap(api().waitList(owner, token));
    }

    public Observable<NoticeDto> noticeList(int pageSize, int owner, int pageNum, String type, String token) {
        return unwrap(api().noticeList(pageSize, owner, pageNum, type, token));
    }

    public Observable<List<BannerDto>> bannerList(int owner, String type, String token) {
        return unwrap(api().bannerList(owner, type, token));
    }

    // ---- organisation: departments, staff, ranks, white list ----

    /** A department (0: the company) with its sub-departments and staff. */
    public Observable<OrganizationalBean> getOrganizational(Integer deptId, int companyId, String token) {
        return unwrap(api().getOrganizational(deptId, companyId, token));
    }

    /** The company's departments. */
    public Observable<DeptListBean> getDeptList(int pageSize, int owner, int pageNum, int parentId, String token) {
        return unwrap(api().getDeptList(pageSize, owner, pageNum, parentId, token));
    }

    /** Adds or changes a department; answers the server's message. */
    public Observable<String> saveDept(SaveDeptVo vo, String token) {
        return unwrap(api().saveDept(formFields(vo), token));
    }

    public Observable<DeptInfoDto.ResultDTO> showDept(int companyId, long deptId, String token) {
        return unwrap(api().showDept(companyId, deptId, token));
    }

    public Observable<Object> delDept(int id, int companyId, String token) {
        return unwrap(api().delDept(id, companyId, token));
    }

    /** A staff member's detail. */
    public Observable<OrganizationalBean.UserDto> getShowUser(long userId, int owner, String token) {
        return unwrap(api().getShowUser(userId, owner, token));
    }

    /** Closes a staff member's account. */
    public Observable<String> doDelUser(long userId, int owner, String token) {
        return unwrap(api().doDelUser(userId, owner, token));
    }

    public Observable<RankListDto> rankList(int pageSize, int owner, int pageNum, String token) {
        return unwrap(api().rankList(pageSize, owner, pageNum, token));
    }

    /** The staff assigned to a rank. */
    public Observable<RankUseListDto> rankUserList(int pageSize, int owner, int pageNum, long rankId, String token) {
        return unwrap(api().rankUserList(pageSize, owner, pageNum, rankId, token));
    }

    /** Sets the staff of a rank to the VO's userIds. */
    public Observable<EmployeeDto.ResultDTO> changeRankPerson(SaveRankVo vo, String token) {
        return unwrap(api().changeRankPerson(GsonUtils.gsonString(vo), token));
    }

    /** Renames a rank or changes its remark. */
    public Observable<EmployeeDto.ResultDTO> saveRank(SaveRankVo vo, String token) {
        return unwrap(api().saveRank(GsonUtils.gsonString(vo), token));
    }

    public Observable<EmployeeDto.ResultDTO> deleteRank(int owner, long rankId, String token) {
        return unwrap(api().deleteRank(owner, rankId, token));
    }

    public Observable<WhiteListBean> getWhiteList(Integer pageSize, int owner, Integer pageNum, String token) {
        return unwrap(api().getWhiteList(pageSize, owner, pageNum, token));
    }

    /** A request object's set fields as form fields (its JSON properties as text). */
    private static Map<String, String> formFields(Object vo) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(GsonUtils.gsonString(vo)).getAsJsonObject().entrySet()) {
            fields.put(entry.getKey(), entry.getValue().getAsString());
        }
        return fields;
    }
}
