/*
 * Declares the app's REST endpoints for Retrofit. Each method returns an RxJava 1 Observable, and
 * the request is sent when that Observable is subscribed to. The endpoints cover sign-in and
 * registration, teacher mailings, cafeteria menus, purchases and tickets, events, account changes,
 * push tokens and attendance. Several methods share a path and differ only in their body, query or
 * result type.
 */
package ru.calmezo.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import ru.calmezo.sections.attendance_detail.models.AbsensesDTO;
import ru.calmezo.sections.attendance_detail.models.Learner;
import ru.calmezo.sections.attendance_page.models.KlassModel;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimitSettings;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimits;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaMenuDTO;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaOrder;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.DeliveryPoint;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDayDTO;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.NewTicketDTO;
import ru.calmezo.sections.create_ticket.models.ReserveModel;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.events.models.Event;
import ru.calmezo.sections.mail_creating.models.NewMailing;
import ru.calmezo.sections.mail_creating.models.TeacherModel;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.ticket_details.models.TicketDetail;

import rx.Observable;

public interface ArgusApi {

    String HEADER_AUTH_TOKEN = "Argus-Auth-Token";

    @GET("auth/terms")
    Observable<Object> checkLicense(@Query("login") String login, @Header(HEADER_AUTH_TOKEN) String token);

    /**
     * The map is serialized by whatever converter the Retrofit instance has. Typing the result as
     * Object leaves callers with a generic parsed structure.
     */
    @POST("auth")
    Observable<Object> tryLogin(@Body HashMap<String, Object> data);

    @GET("registration/parent/new")
    Observable<Object> getUrlsInfo();

    @GET("settings")
    Observable<Object> getRegistrationSettings();

    /**
     * Four confirmation calls: two request a code and two check it, for either login activation or
     * password restore. Of the four, only requestCodeForRestorePassword sends no token header.
     */
    @POST("auth/confirmation/activation/check")
    Observable<Object> checkConfirmationCodeForChangeLogin(@Body HashMap<String, String> data, @Header(HEADER_AUTH_TOKEN) String token);

    @POST("auth/confirmation/password/check")
    Observable<Object> checkConfirmationCodeForRestorePassword(@Body HashMap<String, String> data, @Header(HEADER_AUTH_TOKEN) String token);

    @POST("auth/confirmation/activation")
    Observable<Object> requestCodeForChangeLogin(@Body HashMap<String, String> data, @Header(HEADER_AUTH_TOKEN) String token);

    @POST("auth/confirmation/password")
    Observable<Object> requestCodeForRestorePassword(@Body HashMap<String, String> data);

    @POST("registration/parent")
    Observable<Object> tryRegisterUser(@Body HashMap<String, String> data);

    @POST("auth/activation")
    Observable<Object> setNewPasswordAndLogin(@Body HashMap<String, String> data, @Header(HEADER_AUTH_TOKEN) String token);

    /**
     * This path, auth/password, differs from account/password used by changePassword.
     */
    @POST("auth/password")
    Observable<Object> updatePassword(@Body HashMap<String, String> data, @Header(HEADER_AUTH_TOKEN) String token);

    @POST("auth/terms/accept")
    Observable<Object> setReadAgreement(@Body HashMap<String, String> data);

    @GET("teacher/employees")
    Observable<ArrayList<TeacherModel>> getTeachers();

    /**
     * Four methods read teacher/school/klasses, and they differ only in the model the JSON is
     * mapped to. The overload with a "for" argument drops that parameter when it is passed null.
     */
    @GET("teacher/school/klasses")
    Observable<List<KlassModel>> getClasses();

    @GET("teacher/school/day_cares")
    Observable<List<Klass>> getDayCares();

    @GET("teacher/school/klasses")
    Observable<List<Klass>> getClassesForMailing();

    /**
     * The int id is sent in the query string as its decimal text.
     */
    @GET("teacher/klass")
    Observable<ArrayList<StudentModel>> getStudentsByClass(@Query("klass_id") int classId);

    @GET("teacher/day_care")
    Observable<ArrayList<StudentModel>> getStudentsByDayCare(@Query("day_care_id") int day_care_id);

    @GET("teacher/school/klasses")
    Observable<ArrayList<Klass>> getKlasses(@Query("for") String forListType);

    @GET("teacher/school/klasses")
    Observable<ArrayList<Klass>> getKlasses();

    /**
     * Sent as a multipart request. The caller's Part supplies its own form name and file name.
     */
    @Multipart
    @POST("teacher/mailing/files")
    Observable<ArrayList<MailModel.AttachFile>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Pages through the mailing lists by offset and limit. For example, offset 20 with limit 10
     * asks for the third page of ten.
     */
    @GET("teacher/mailing/lists")
    Observable<ArrayList<MailModel>> getMailings(@Query("offset") int offset,
                                                 @Query("limit") int limit);

    @DELETE("teacher/mailing/lists/{id}")
    Observable<Object> removeMailing(@Path("id") int id);

    /**
     * Updating sends a POST with the id in the path, unlike removal, which uses DELETE on the same
     * path.
     */
    @POST("teacher/mailing/lists/{id}")
    Observable<Object> updateMailing(@Path("id") int id, @Body NewMailing newMailing);

    @POST("teacher/mailing/lists/{id}/send")
    Observable<Object> startMailing(@Path("id") int id);

    @POST("teacher/mailing/lists")
    Observable<Object> createMailing(@Body NewMailing mailing);

    /**
     * Whatever int the caller passes here is sent as sale_point_id. The date string's format is
     * left to the caller.
     */
    @GET("teacher/cafeteria/menu")
    Observable<CafeteriaMenuDTO> loadCafeteriaMenu(@Query("date") String date, @Query("sale_point_id") int studentId);

    /**
     * Unlike checkAvailableSum's path, this path has no teacher/ prefix, and it adds a studentId
     * parameter.
     */
    @GET("cafeteria/purchases/daily/total")
    Observable<HashMap<String, String>> loadCafeteriaContent(@Query("studentId") String studentId,
                                                             @Query("date") String date);


    @GET("teacher/cafeteria/purchases/monthly/total")
    Observable<HashMap<String, Double>> loadPurchaseByMonth(@Query("date") String date);

    @GET("teacher/cafeteria/purchases/daily/total")
    Observable<CafeteriaLimits> checkAvailableSum(@Query("date") String date);


    /**
     * The token travels as the authToken query parameter, not in the auth header.
     */
    @GET("teacher/cafeteria/settings")
    Observable<CafeteriaLimitSettings> loadCafeteriaLimitSettings(@Query("authToken") String token);

    @GET("teacher/cafeteria/purchases/daily")
    Observable<Object> getPurchase(@Query("date") String date);

    @GET("teacher/cafeteria/finances/monthly")
    Observable<Object> getCafeteriaFinances(@Query("date") String date);

    /**
     * Sets the JSON content type explicitly on this one request.
     */
    @Headers("Content-type: application/json")
    @POST("teacher/cafeteria/purchases")
    Observable<Object> createOrder(@Body CafeteriaOrder order);

    @GET("teacher/cafeteria/points")
    Observable<ArrayList<DeliveryPoint>> getDeliveryPoints();

    @GET("teacher/cafeteria/purchases/subsidies")
    Observable<HashMap<String, PurchaseInDayDTO>> loadSubsidies(@Query("date") String date,
                                                                @Query("studentId") String studentId);

    @GET("teacher/cafeteria/purchases/monthly/status")
    Observable<HashMap<String, ArrayList<OnePurchase>>> loadOrdersByDate(@Query("date") String date);

    /**
     * Each map entry becomes one query parameter, so the caller's map decides which filters are
     * sent.
     */
    @GET("teacher/cafeteria/orders")
    Observable<ArrayList<Ticket>> getTickets(@QueryMap HashMap<String, String> map);

    @POST("teacher/cafeteria/orders/perform")
    Observable<Object> createTicket(@Body NewTicketDTO ticket);

    @GET("teacher/cafeteria/orders/new")
    Observable<TicketDTO> getStudentsForTicket(@QueryMap HashMap<String, String> map);

    @GET("teacher/cafeteria/balance_reserves")
    Observable<ArrayList<ReserveModel>> getStudentsReserves(@Query("order_id") int id);

    @GET("teacher/cafeteria/orders/details")
    Observable<TicketDetail> getTicketDetail(@Query("id") int id);

    /**
     * The limit of 15 is fixed in the path. The datetime argument is appended to it as a second
     * query parameter.
     */
    @GET("teacher/events?limit=15")
    Observable<ArrayList<Event>> getEvents(@Query("datetime") String datetime);

    @GET("teacher/events/unread/count")
    Observable<HashMap<String, Integer>> getUnreadCount();

    /**
     * readEvent and readAllEvents use the same PUT path. Only readEvent carries a body naming
     * events, while readAllEvents has no body argument.
     */
    @PUT("teacher/events/read")
    Observable<Object> readEvent(@Body HashMap<String, Integer> map);

    @PUT("teacher/events/read")
    Observable<Object> readAllEvents();

    @PUT("teacher/events/delivered")
    Observable<Object> pushDelivered(@Body HashMap<String, Integer> map);

    /**
     * Being an Integer, a null id drops the absence[id] parameter from the request.
     */
    @DELETE("attendance/absences")
    Observable<Object> deleteAbsentById(@Query("absence[id]") Integer learnerAbsentId);

    /**
     * The reply is parsed as a map from string keys to Long values.
     */
    @POST("account/confirmation/phone")
    Observable<Map<String, Long>> requestChangePhone(@Body Map<String, String> body);

    @POST("account/confirmation/email")
    Observable<Map<String, Long>> requestChangeEmail(@Body Map<String, String> body);

    @POST("account/phone")
    Observable<Object> checkCodeAndChangePhone(@Body Map<String, String> body);

    @POST("account/email")
    Observable<Object> checkCodeAndChangeEmail(@Body Map<String, String> body);

    @POST("account/password")
    Observable<Object> changePassword(@Body Map<String, String> body);

    @POST("push/tokens")
    Observable<Object> sendPushToken(@Body HashMap<String, String> map);

    /**
     * Removes the push token given as the gcmToken query parameter, the counterpart of
     * sendPushToken.
     */
    @DELETE("push/tokens")
    Observable<Object> deletePushToken(@Query("gcmToken") String token);

    @GET("teacher/services/status")
    Observable<SectionState> checkSectionState(@Query("service") String code);

    /**
     * Three methods POST to attendance/absences, and the request body alone distinguishes
     * lateness, plain absence and absence with illness.
     */
    @POST("attendance/absences")
    Observable<List<AbsensesDTO>> setLateness(@Body HashMap<String, Object> learnerAbsent);

    @POST("attendance/absences")
    Observable<List<AbsensesDTO>> learnerAbsent(@Body HashMap<String, String> learnerAbsent);

    @POST("attendance/absences")
    Observable<List<AbsensesDTO>> learnerAbsentWithIllness(@Body HashMap<String, String> learnerAbsent);

    /**
     * The bracketed parameter name passes the class id as a nested filter key.
     */
    @GET("attendance/students")
    Observable<List<Learner>> getStudentsByClassId(@Query("filter[klass][id]") int id);

    /**
     * Combines the date and class filters, so the reply covers absences of one class on one date.
     */
    @GET("attendance/absences")
    Observable<List<AbsensesDTO>> getAbsensesByDateKlass(@Query("filter[absence][date]") String date,
                                                         @Query("filter[klass][id]") int klassId);
}
