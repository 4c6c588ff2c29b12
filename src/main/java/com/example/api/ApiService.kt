package com.example.api

import com.example.models.ActiveVisitorsResponse
import com.example.models.AdminDashboardResponse
import com.example.models.AdvisoryResponse
import com.example.models.AttendanceResponse
import com.example.models.BatchScanResponse
import com.example.models.BroadcastResponse
import com.example.models.ClassroomScanResponse
import com.example.models.ConnectedSchoolsResponse
import com.example.models.ExcuseLetterResponse
import com.example.models.GradesResponse
import com.example.models.GuardDashboardResponse
import com.example.models.LinkedStudentsResponse
import com.example.models.LiveAttendanceResponse
import com.example.models.LoginResponse
import com.example.models.RegisterPushTokenResponse
import com.example.models.SchoolUpdatesResponse
import com.example.models.Sf2Response
import com.example.models.TimeoutVisitorResponse
import com.example.models.VersionResponse
import com.example.models.VisitorPassResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// ═══════════════════════════════════════════════════════════════════════════════
// API SERVICE INTERFACE
// ═══════════════════════════════════════════════════════════════════════════════

interface ApiService {

    /** Login — POST to parent_api.php with action=login */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun login(
        @Field("action")    action: String = "login",
        @Field("identifier") identifier: String,
        @Field("password")   password: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<LoginResponse>

    /** Get connected schools */
    @GET("parent_api.php")
    suspend fun getConnectedSchools(
        @Query("action") action: String = "get_connected_schools"
    ): Response<ConnectedSchoolsResponse>

    /** Check app version */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun checkVersion(
        @Field("action") action: String = "check_version"
    ): Response<VersionResponse>

    /** Get linked students for a parent identifier */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getLinkedStudents(
        @Field("action")     action: String = "get_linked_students",
        @Field("identifier") identifier: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<LinkedStudentsResponse>

    /** Get attendance records for a student */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getAttendance(
        @Field("action") action: String = "get_attendance",
        @Field("lrn")    lrn: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<AttendanceResponse>

    /** Get grades for a student */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getGrades(
        @Field("action")      action: String = "get_grades",
        @Field("lrn")         lrn: String,
        @Field("school_year") schoolYear: String? = null,
        @Field("semester")    semester: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<GradesResponse>

    /** Get live classroom attendance for a student */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun checkStudentLiveAttendance(
        @Field("action") action: String = "check_student_live_attendance",
        @Field("lrn")    lrn: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<LiveAttendanceResponse>

    /** Register the FCM push token for a student's LRN */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun registerPushToken(
        @Field("action")    action: String = "register_push_token",
        @Field("fcm_token") fcmToken: String,
        @Field("lrn")       lrn: String,
        @Field("platform")  platform: String = "Android",
        @Field("school_source") schoolSource: String? = null
    ): Response<RegisterPushTokenResponse>

    /** Get school updates */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getSchoolUpdates(
        @Field("action") action: String = "get_school_updates",
        @Field("school_source") schoolSource: String? = null
    ): Response<SchoolUpdatesResponse>

    /** Check for active advisories */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun checkAdvisories(
        @Field("action") action: String = "check_advisories",
        @Field("school_source") schoolSource: String? = null
    ): Response<AdvisoryResponse>

    /** Get all excuse letters for a student */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getExcuseLetters(
        @Field("action") action: String = "get_excuse_letters",
        @Field("lrn")    lrn: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<ExcuseLetterResponse>

    /** Submit an excuse letter with an optional Base64 attachment */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun submitExcuseLetter(
        @Field("action")           action: String = "submit_excuse_letter",
        @Field("lrn")              lrn: String,
        @Field("absence_date")     absenceDate: String,
        @Field("reason_category")  reasonCategory: String,
        @Field("description")      description: String,
        @Field("submitted_by")     submittedBy: String? = null,
        @Field("attachment_base64") attachmentBase64: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<ExcuseLetterResponse>

    /** Cancel a pending excuse letter of a student */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun cancelExcuseLetter(
        @Field("action")    action: String = "cancel_excuse_letter",
        @Field("excuse_id") excuseId: Int,
        @Field("lrn")       lrn: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<BroadcastResponse>

    /** Send a broadcast message */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun sendBroadcast(
        @Field("action")  action: String = "send_broadcast",
        @Field("message") message: String,
        @Field("reason")  reason: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<BroadcastResponse>

    /** Forgot password */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun forgotPassword(
        @Field("action") action: String = "forgot_password",
        @Field("identifier") identifier: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<BroadcastResponse>

    /** Change password using the current and the new password */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun changePassword(
        @Field("action") action: String = "change_password",
        @Field("lrn") lrn: String,
        @Field("current_password") currentPassword: String,
        @Field("new_password") newPassword: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<BroadcastResponse>

    /** Get admin dashboard data */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getAdminDashboard(
        @Field("action") action: String = "get_admin_dashboard",
        @Field("school_source") schoolSource: String? = null
    ): Response<AdminDashboardResponse>

    /** Fetch all admin excuse letters */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getAdminExcuseLetters(
        @Field("action") action: String = "get_admin_excuses",
        @Field("school_source") schoolSource: String? = null
    ): Response<ExcuseLetterResponse>

    /** Update excuse letter status */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun updateExcuseLetterStatus(
        @Field("action") action: String = "update_excuse_status",
        @Field("excuse_id") excuseId: Int,
        @Field("status") status: String,
        @Field("remarks") remarks: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<BroadcastResponse>

    /** Dashboard for a teacher, by teacher name */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getTeacherDashboard(
        @Field("action") action: String = "get_teacher_dashboard",
        @Field("teacher_name") teacherName: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<AdminDashboardResponse>

    /** Get SF2 monthly attendance data for a section */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getSectionSf2Data(
        @Field("action") action: String = "get_section_sf2_data",
        @Field("section") section: String,
        @Field("grade_level") gradeLevel: String? = null,
        @Field("month") month: String,
        @Field("school_year") schoolYear: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<Sf2Response>

    /** Get excuse letters for a teacher */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getTeacherExcuseLetters(
        @Field("action") action: String = "get_teacher_excuses",
        @Field("teacher_name") teacherName: String,
        @Field("school_source") schoolSource: String? = null
    ): Response<ExcuseLetterResponse>

    /** Record a classroom QR scan */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun recordClassroomScan(
        @Field("action")         action: String = "record_classroom_scan",
        @Field("lrn")            lrn: String,
        @Field("scan_type")      scanType: String,
        @Field("date")           date: String? = null,
        @Field("time")           time: String? = null,
        @Field("teacher_name")   teacherName: String? = null,
        @Field("remarks")        remarks: String? = null,
        @Field("teacher_section") teacherSection: String? = null,
        @Field("role")           role: String? = null,
        @Field("gate_location")  gateLocation: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<ClassroomScanResponse>

    /** Upload a batch of classroom scans as JSON */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun batchClassroomScans(
        @Field("action")       action: String = "batch_classroom_scans",
        @Field("scans_json")   scansJson: String,
        @Field("teacher_name") teacherName: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<BatchScanResponse>

    // ── Visitor Pass / Guard Dashboard Endpoints ───────────────────────────

    /** Log a gate visitor */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun logGateVisitor(
        @Field("action")           action: String = "log_gate_visitor",
        @Field("person_name")      personName: String,
        @Field("visitor_type")     visitorType: String,
        @Field("purpose")          purpose: String,
        @Field("destination")      destination: String,
        @Field("id_presented")     idPresented: String? = null,
        @Field("phone_number")     phoneNumber: String? = null,
        @Field("guard_on_duty")    guardOnDuty: String? = null,
        @Field("gate_location")    gateLocation: String? = null,
        @Field("student_link_lrn") studentLinkLrn: String? = null,
        @Field("student_link_name") studentLinkName: String? = null,
        @Field("visitor_photo")    visitorPhoto: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<VisitorPassResponse>

    /** Guard dashboard stats */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getGuardDashboard(
        @Field("action")         action: String = "get_guard_dashboard",
        @Field("gate_location")  gateLocation: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<GuardDashboardResponse>

    /** Time out a visitor by ID or QR payload */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun timeoutVisitor(
        @Field("action")       action: String = "timeout_visitor",
        @Field("visitor_id")   visitorId: String,
        @Field("qr_payload")   qrPayload: String? = null,
        @Field("guard_on_duty") guardOnDuty: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<TimeoutVisitorResponse>

    /** Get list of currently active visitors */
    @FormUrlEncoded
    @POST("parent_api.php")
    suspend fun getActiveVisitors(
        @Field("action")        action: String = "get_active_visitors",
        @Field("gate_location") gateLocation: String? = null,
        @Field("school_source") schoolSource: String? = null
    ): Response<ActiveVisitorsResponse>
}
