package com.example;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int school_options = 0x7f030000;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int purple_200 = 0x7f060303;

    public static int purple_500 = 0x7f060304;

    public static int purple_700 = 0x7f060305;

    public static int teal_200 = 0x7f060312;

    public static int teal_700 = 0x7f060313;

    public static int white = 0x7f060318;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_campus_header_gradient = 0x7f08007a;

    public static int bg_dialog_rounded = 0x7f08007b;

    public static int bg_scanner_reticle = 0x7f08007c;

    public static int bg_search_input = 0x7f08007d;

    public static int bg_spinner_rounded = 0x7f08007e;

    public static int bg_status_pill_rounded = 0x7f08007f;

    public static int bg_teacher_header_gradient = 0x7f080080;

    public static int ic_arrow_back = 0x7f0800a3;

    public static int ic_close = 0x7f0800ad;

    public static int ic_flash_off = 0x7f0800ae;

    public static int ic_flash_on = 0x7f0800af;

    public static int ic_launcher_background = 0x7f0800b1;

    public static int ic_launcher_foreground = 0x7f0800b2;

    public static int ic_print = 0x7f0800ba;

    public static int ic_qr_scanner = 0x7f0800bb;

    public static int ic_school_logo = 0x7f0800bc;

    public static int ic_search = 0x7f0800bd;

    public static int ic_settings = 0x7f0800bf;

    public static int ic_sync = 0x7f0800c0;

    public static int icons8_setting_50 = 0x7f0800c1;
  }

  public static final class id {
    private id() {}

    public static int absenceDateText = 0x7f09000e;

    public static int absentCountText = 0x7f09000f;

    public static int acknowledgeButton = 0x7f090032;

    public static int adminEmptyExcuseText = 0x7f09004c;

    public static int adminExcuseCountBadge = 0x7f09004d;

    public static int adminExcuseFilterTabs = 0x7f09004e;

    public static int adminExcuseRecyclerView = 0x7f09004f;

    public static int adviserText = 0x7f090050;

    public static int advisoryCard = 0x7f090051;

    public static int advisoryCardDesc = 0x7f090052;

    public static int advisoryCardTitle = 0x7f090053;

    public static int advisoryMessageText = 0x7f090054;

    public static int appVersionText = 0x7f09005f;

    public static int approveButton = 0x7f090060;

    public static int assignedShiftText = 0x7f090063;

    public static int attachmentStatusText = 0x7f090065;

    public static int attendanceDate = 0x7f090066;

    public static int attendanceRateText = 0x7f090067;

    public static int attendanceRecyclerView = 0x7f090068;

    public static int attendanceSection = 0x7f090069;

    public static int bannerTrafficLight = 0x7f09006e;

    public static int bottomActionButtons = 0x7f090076;

    public static int bottomResultContainer = 0x7f090077;

    public static int broadcastButton = 0x7f09007c;

    public static int btnCancelExcuse = 0x7f09007d;

    public static int btnCancelVisitor = 0x7f09007e;

    public static int btnCardDone = 0x7f09007f;

    public static int btnCardShare = 0x7f090080;

    public static int btnCardThermalPrint = 0x7f090081;

    public static int btnClearPrinter = 0x7f090082;

    public static int btnCloseActiveVisitors = 0x7f090083;

    public static int btnCloseVisitorDialog = 0x7f090084;

    public static int btnDialogCancel = 0x7f090085;

    public static int btnDialogSave = 0x7f090086;

    public static int btnDialogTestPrint = 0x7f090087;

    public static int btnDoneActiveVisitors = 0x7f090088;

    public static int btnFileExcuseNote = 0x7f090089;

    public static int btnGenerateDepedPdf = 0x7f09008a;

    public static int btnGuardActiveVisitors = 0x7f09008b;

    public static int btnGuardManualEntry = 0x7f09008c;

    public static int btnGuardVisitorEntry = 0x7f09008d;

    public static int btnIssueVisitorPass = 0x7f09008e;

    public static int btnIssueVisitorPassInline = 0x7f09008f;

    public static int btnItemReprint = 0x7f090090;

    public static int btnItemTimeOut = 0x7f090091;

    public static int btnOpenBluetoothSettings = 0x7f090092;

    public static int btnRefreshActiveVisitors = 0x7f090093;

    public static int btnRemoveSnapshot = 0x7f090094;

    public static int btnResubmitExcuse = 0x7f090095;

    public static int btnSelectSf1 = 0x7f090096;

    public static int btnSelectSf2 = 0x7f090097;

    public static int btnSheetClose = 0x7f090098;

    public static int btnSheetSync = 0x7f090099;

    public static int btnSnapVisitorPhoto = 0x7f09009a;

    public static int btnSyncNow = 0x7f09009b;

    public static int bulletinCategoryText = 0x7f09009c;

    public static int bulletinDateText = 0x7f09009d;

    public static int bulletinDescText = 0x7f09009e;

    public static int bulletinTitleText = 0x7f09009f;

    public static int bulletinsRecyclerView = 0x7f0900a0;

    public static int bulletinsSection = 0x7f0900a1;

    public static int buttonBack = 0x7f0900a2;

    public static int buttonFlash = 0x7f0900a3;

    public static int buttonGuardFlash = 0x7f0900a4;

    public static int buttonGuardLogout = 0x7f0900a5;

    public static int buttonGuardPrinter = 0x7f0900a6;

    public static int buttonManualEntry = 0x7f0900a7;

    public static int buttonViewList = 0x7f0900a9;

    public static int calendarCard = 0x7f0900ab;

    public static int calendarMonthTitle = 0x7f0900ac;

    public static int calendarRecyclerView = 0x7f0900ad;

    public static int cameraAttachmentButton = 0x7f0900af;

    public static int cameraContainer = 0x7f0900b0;

    public static int cameraPreviewView = 0x7f0900b1;

    public static int campusBar = 0x7f0900b2;

    public static int cancelButton = 0x7f0900b3;

    public static int cardClassroomScannerAdmin = 0x7f0900b5;

    public static int cardClassroomScannerTeacher = 0x7f0900b6;

    public static int cardDepEdFormsAdmin = 0x7f0900b7;

    public static int cardDepEdFormsTeacher = 0x7f0900b8;

    public static int cardGuardActiveResult = 0x7f0900b9;

    public static int cardLastScanned = 0x7f0900ba;

    public static int changePasswordOption = 0x7f0900c4;

    public static int changeProgressBar = 0x7f0900c5;

    public static int checkLinkStudent = 0x7f0900c6;

    public static int checkUpdatesOption = 0x7f0900c7;

    public static int childAvatarImage = 0x7f0900ca;

    public static int childNameText = 0x7f0900cb;

    public static int childSchoolText = 0x7f0900cc;

    public static int childSwitcherRecyclerView = 0x7f0900cd;

    public static int childTabCard = 0x7f0900ce;

    public static int chipCatAlumni = 0x7f0900cf;

    public static int chipCatContractor = 0x7f0900d0;

    public static int chipCatDelivery = 0x7f0900d1;

    public static int chipCatDepEd = 0x7f0900d2;

    public static int chipCatParent = 0x7f0900d3;

    public static int chipDestCanteen = 0x7f0900d4;

    public static int chipDestClinic = 0x7f0900d5;

    public static int chipDestGuidance = 0x7f0900d6;

    public static int chipDestJhs = 0x7f0900d7;

    public static int chipDestPrincipal = 0x7f0900d8;

    public static int chipDestRegistrar = 0x7f0900d9;

    public static int chipDestShs = 0x7f0900da;

    public static int chipGroupCategory = 0x7f0900db;

    public static int chipGroupDestination = 0x7f0900dc;

    public static int chipGroupIdPresented = 0x7f0900dd;

    public static int chipGroupPurpose = 0x7f0900de;

    public static int chipIdBarangay = 0x7f0900df;

    public static int chipIdCompany = 0x7f0900e0;

    public static int chipIdLicense = 0x7f0900e1;

    public static int chipIdNone = 0x7f0900e2;

    public static int chipIdPhilsys = 0x7f0900e3;

    public static int chipIdUmid = 0x7f0900e4;

    public static int chipIdVoter = 0x7f0900e5;

    public static int chipPurpDelivery = 0x7f0900e6;

    public static int chipPurpDepEd = 0x7f0900e7;

    public static int chipPurpDocs = 0x7f0900e8;

    public static int chipPurpFetch = 0x7f0900e9;

    public static int chipPurpInquiry = 0x7f0900ea;

    public static int chipPurpPta = 0x7f0900eb;

    public static int closeButton = 0x7f0900f2;

    public static int closePhotoButton = 0x7f0900f3;

    public static int closeRestrictionButton = 0x7f0900f4;

    public static int confirmChangeButton = 0x7f0900fa;

    public static int confirmPasswordEditText = 0x7f0900fb;

    public static int confirmPasswordLayout = 0x7f0900fc;

    public static int contactAdviserButton = 0x7f090100;

    public static int contentLayout = 0x7f090103;

    public static int currentPasswordEditText = 0x7f09010b;

    public static int currentPasswordLayout = 0x7f09010c;

    public static int dateInput = 0x7f090112;

    public static int dateText = 0x7f090113;

    public static int dayCard = 0x7f090115;

    public static int dayNumberText = 0x7f090116;

    public static int dayStatusIndicator = 0x7f090117;

    public static int depedGradeInput = 0x7f09011d;

    public static int depedLoadingBar = 0x7f09011e;

    public static int depedMonthSpinner = 0x7f09011f;

    public static int depedSectionInput = 0x7f090120;

    public static int descriptionInput = 0x7f090122;

    public static int descriptionText = 0x7f090123;

    public static int detailsLayout = 0x7f090129;

    public static int dialogMessageText = 0x7f09012a;

    public static int digitalIdButton = 0x7f09012c;

    public static int editLinkedStudentLrn = 0x7f090142;

    public static int editLinkedStudentName = 0x7f090143;

    public static int editSearchActiveVisitors = 0x7f090144;

    public static int editVisitorDestination = 0x7f090145;

    public static int editVisitorIdPresented = 0x7f090146;

    public static int editVisitorName = 0x7f090147;

    public static int editVisitorPhone = 0x7f090148;

    public static int editVisitorPurpose = 0x7f090149;

    public static int excuseCountBadge = 0x7f090153;

    public static int excuseRecyclerView = 0x7f090154;

    public static int exportPdfButton = 0x7f090158;

    public static int finalGradeText = 0x7f090161;

    public static int forgotPasswordText = 0x7f09016b;

    public static int formTypeToggleGroup = 0x7f09016c;

    public static int framePhotoThumbnail = 0x7f09016e;

    public static int galleryAttachmentButton = 0x7f090171;

    public static int gateRadarSection = 0x7f090172;

    public static int gateScanPhotoInCard = 0x7f090173;

    public static int gateScanPhotoInImageView = 0x7f090174;

    public static int gateScanPhotoOutCard = 0x7f090175;

    public static int gateScanPhotoOutImageView = 0x7f090176;

    public static int gradeSectionText = 0x7f09017b;

    public static int guardCameraPreview = 0x7f090181;

    public static int guardControlsBar = 0x7f090182;

    public static int guardReticleFrame = 0x7f090183;

    public static int guardTelemetryStrip = 0x7f090184;

    public static int guardTopBar = 0x7f090185;

    public static int guardianName = 0x7f090186;

    public static int headerLayout = 0x7f090187;

    public static int identifierEditText = 0x7f090194;

    public static int identifierInputLayout = 0x7f090195;

    public static int imageActiveStudentPhoto = 0x7f09019a;

    public static int imageDialogPreview = 0x7f09019b;

    public static int imageGuardStudentPhoto = 0x7f09019c;

    public static int imagePassQrCode = 0x7f09019d;

    public static int imgVisitorSnapshot = 0x7f09019e;

    public static int installGuideOption = 0x7f0901a4;

    public static int lateCountText = 0x7f0901ad;

    public static int layoutEmptyActiveVisitors = 0x7f0901af;

    public static int layoutStudentLinkFields = 0x7f0901b0;

    public static int liveGateCard = 0x7f0901ba;

    public static int liveStatusBadge = 0x7f0901bb;

    public static int liveStatusMessageText = 0x7f0901bc;

    public static int liveTimeInText = 0x7f0901bd;

    public static int liveTimeOutText = 0x7f0901be;

    public static int loginButton = 0x7f0901bf;

    public static int logoImage = 0x7f0901c0;

    public static int logoutButton = 0x7f0901c1;

    public static int logoutOption = 0x7f0901c2;

    public static int monthSelectorContainer = 0x7f0901e0;

    public static int nameText = 0x7f090200;

    public static int newPasswordEditText = 0x7f09020b;

    public static int newPasswordLayout = 0x7f09020c;

    public static int nextMonthButton = 0x7f09020d;

    public static int overstayAlertCard = 0x7f09022a;

    public static int overstayAlertText = 0x7f09022b;

    public static int parentActionsLayout = 0x7f09022f;

    public static int parentAttachmentContainer = 0x7f090230;

    public static int parentAttachmentThumbnail = 0x7f090231;

    public static int parentEmailText = 0x7f090232;

    public static int parentEmptyExcuseText = 0x7f090233;

    public static int parentExcuseCard = 0x7f090234;

    public static int parentExcuseCategoryBadge = 0x7f090235;

    public static int parentExcuseCountBadge = 0x7f090236;

    public static int parentExcuseDayText = 0x7f090237;

    public static int parentExcuseDescText = 0x7f090238;

    public static int parentExcuseMonthText = 0x7f090239;

    public static int parentExcuseRecyclerView = 0x7f09023a;

    public static int parentExcuseStatusBadge = 0x7f09023b;

    public static int parentExcuseYearDateText = 0x7f09023c;

    public static int parentRemarksContainer = 0x7f09023f;

    public static int parentRemarksText = 0x7f090240;

    public static int passwordEditText = 0x7f090242;

    public static int passwordInputLayout = 0x7f090243;

    public static int positionText = 0x7f09024d;

    public static int presentCountText = 0x7f09024f;

    public static int prevMonthButton = 0x7f090251;

    public static int privacyPolicyOption = 0x7f090252;

    public static int profileDetailsLayout = 0x7f090253;

    public static int profileImage = 0x7f090254;

    public static int profileImageCard = 0x7f090255;

    public static int progressActiveVisitors = 0x7f090256;

    public static int progressBar = 0x7f090257;

    public static int q1Text = 0x7f09025a;

    public static int q2Text = 0x7f09025b;

    public static int q3Text = 0x7f09025c;

    public static int q4Text = 0x7f09025d;

    public static int radioGroupDevices = 0x7f09025f;

    public static int radioGroupPaperSize = 0x7f090260;

    public static int radioPaper58mm = 0x7f090261;

    public static int radioPaper80mm = 0x7f090262;

    public static int reasonAutoComplete = 0x7f090264;

    public static int reasonCategoryText = 0x7f090265;

    public static int reasonSpinner = 0x7f090266;

    public static int recentLogsRecyclerView = 0x7f090267;

    public static int recyclerActiveVisitors = 0x7f090269;

    public static int recyclerGuardRecentScans = 0x7f09026a;

    public static int recyclerScannedList = 0x7f09026b;

    public static int rejectButton = 0x7f09026c;

    public static int remarksBadge = 0x7f09026d;

    public static int rememberMeCheckbox = 0x7f09026e;

    public static int resetButton = 0x7f090270;

    public static int resetProgressBar = 0x7f090271;

    public static int restrictionIcon = 0x7f090272;

    public static int restrictionMessageText = 0x7f090273;

    public static int restrictionTitleText = 0x7f090274;

    public static int roleText = 0x7f09027a;

    public static int rowCardLinkedStudent = 0x7f09027c;

    public static int schoolCodeBadge = 0x7f090282;

    public static int schoolContactsOption = 0x7f090283;

    public static int schoolLogoImage = 0x7f090284;

    public static int schoolNameText = 0x7f090285;

    public static int schoolSpinner = 0x7f090286;

    public static int scrollVisitorPassForm = 0x7f09028c;

    public static int sendBroadcastButton = 0x7f09029b;

    public static int settingsButton = 0x7f09029c;

    public static int shiftBoundsText = 0x7f09029f;

    public static int shiftLoggedText = 0x7f0902a0;

    public static int shiftText = 0x7f0902a1;

    public static int shiftTimelineCard = 0x7f0902a2;

    public static int siblingSwitcherLayout = 0x7f0902a7;

    public static int soundPreferencesOption = 0x7f0902b0;

    public static int spinnerGateLocation = 0x7f0902b4;

    public static int staffAbsentText = 0x7f0902be;

    public static int staffLateText = 0x7f0902bf;

    public static int staffPresentText = 0x7f0902c0;

    public static int staffTotalText = 0x7f0902c1;

    public static int statusBadge = 0x7f0902c9;

    public static int statusCard = 0x7f0902ca;

    public static int statusMessage = 0x7f0902cb;

    public static int statusSyncBar = 0x7f0902cc;

    public static int statusText = 0x7f0902cd;

    public static int studentAbsentText = 0x7f0902d0;

    public static int studentGradeText = 0x7f0902d1;

    public static int studentLateText = 0x7f0902d2;

    public static int studentLrnSectionText = 0x7f0902d3;

    public static int studentLrnText = 0x7f0902d4;

    public static int studentName = 0x7f0902d5;

    public static int studentNameText = 0x7f0902d6;

    public static int studentPhoto = 0x7f0902d7;

    public static int studentPresentText = 0x7f0902d8;

    public static int studentTotalText = 0x7f0902d9;

    public static int subjectTitleText = 0x7f0902da;

    public static int submitButton = 0x7f0902dc;

    public static int submittedByText = 0x7f0902de;

    public static int subtitleText = 0x7f0902df;

    public static int summaryCardsLayout = 0x7f0902e0;

    public static int swipeRefreshLayout = 0x7f0902e2;

    public static int tabLayout = 0x7f0902e3;

    public static int teacherEmptyExcuseText = 0x7f0902f4;

    public static int teacherExcuseFilterTabs = 0x7f0902f5;

    public static int textActiveGateRemarks = 0x7f0902f8;

    public static int textActiveStudentLrn = 0x7f0902f9;

    public static int textActiveStudentName = 0x7f0902fa;

    public static int textActiveStudentSection = 0x7f0902fb;

    public static int textActiveVisitorsCountBadge = 0x7f0902fc;

    public static int textCardCategory = 0x7f0902fd;

    public static int textCardDestination = 0x7f0902fe;

    public static int textCardLinkedStudent = 0x7f0902ff;

    public static int textCardPassNumber = 0x7f090300;

    public static int textCardPurpose = 0x7f090301;

    public static int textCardQrPayload = 0x7f090302;

    public static int textCardSchoolName = 0x7f090303;

    public static int textCardStatusPill = 0x7f090304;

    public static int textCardTimeIn = 0x7f090305;

    public static int textCardVisitorName = 0x7f090306;

    public static int textConnectionBadge = 0x7f090307;

    public static int textCurrentPrinterInfo = 0x7f090308;

    public static int textDialogStudentDetails = 0x7f090309;

    public static int textDialogStudentName = 0x7f09030a;

    public static int textEmptyList = 0x7f09030b;

    public static int textGuardEmptyLogs = 0x7f09030d;

    public static int textGuardOfficerName = 0x7f09030e;

    public static int textGuardScanTime = 0x7f09030f;

    public static int textGuardStation = 0x7f090310;

    public static int textGuardStatusBadge = 0x7f090311;

    public static int textGuardStudentLrn = 0x7f090312;

    public static int textGuardStudentName = 0x7f090313;

    public static int textHeaderSubtitle = 0x7f090314;

    public static int textHeaderTitle = 0x7f090315;

    public static int textItemCategory = 0x7f090316;

    public static int textItemDetails = 0x7f090317;

    public static int textItemDurationBadge = 0x7f090318;

    public static int textItemLinkedStudent = 0x7f090319;

    public static int textItemPassNumber = 0x7f09031a;

    public static int textItemTimeIn = 0x7f09031b;

    public static int textItemVisitorName = 0x7f09031c;

    public static int textNoDevicesWarning = 0x7f09031d;

    public static int textPassGateLocation = 0x7f09031e;

    public static int textPhotoStatus = 0x7f09031f;

    public static int textPrinterStatusIcon = 0x7f090320;

    public static int textResultAdviser = 0x7f090321;

    public static int textResultAvatar = 0x7f090322;

    public static int textResultLrn = 0x7f090323;

    public static int textResultStatusLabel = 0x7f090324;

    public static int textResultStudentName = 0x7f090325;

    public static int textResultSyncBadge = 0x7f090326;

    public static int textReticleGuide = 0x7f090327;

    public static int textScanCountBadge = 0x7f090328;

    public static int textScanDetails = 0x7f090329;

    public static int textSheetSubtitle = 0x7f09032a;

    public static int textSheetTitle = 0x7f09032b;

    public static int textStudentAvatar = 0x7f09032f;

    public static int textStudentLrn = 0x7f090330;

    public static int textStudentName = 0x7f090331;

    public static int textSyncStatus = 0x7f090332;

    public static int textTapToDismissHint = 0x7f090333;

    public static int textTelemetryEntered = 0x7f090334;

    public static int textTelemetryExited = 0x7f090335;

    public static int textTelemetryInCampus = 0x7f090336;

    public static int textTestPrintStatus = 0x7f090337;

    public static int textTrafficIcon = 0x7f090339;

    public static int textTrafficStatusTitle = 0x7f09033a;

    public static int timeInText = 0x7f090345;

    public static int timeLayout = 0x7f090346;

    public static int timeOutText = 0x7f090347;

    public static int timelineStage1Dot = 0x7f090348;

    public static int timelineStage1Label = 0x7f090349;

    public static int timelineStage1Time = 0x7f09034a;

    public static int timelineStage2Dot = 0x7f09034b;

    public static int timelineStage2Label = 0x7f09034c;

    public static int timelineStage2Status = 0x7f09034d;

    public static int timelineStage3Dot = 0x7f09034e;

    public static int timelineStage3Label = 0x7f09034f;

    public static int timelineStage3Time = 0x7f090350;

    public static int titleText = 0x7f090353;

    public static int topBar = 0x7f090357;

    public static int totalSchoolDaysText = 0x7f090359;

    public static int versionText = 0x7f09036b;

    public static int viewAttachmentButton = 0x7f09036d;

    public static int viewfinderFrame = 0x7f090375;

    public static int visitorInsideText = 0x7f090378;

    public static int visitorTotalText = 0x7f090379;

    public static int welcomeText = 0x7f09037a;

    public static int zoomedPhotoImageView = 0x7f090386;
  }

  public static final class layout {
    private layout() {}

    public static int activity_admin_dashboard = 0x7f0c001c;

    public static int activity_classroom_scanner = 0x7f0c001d;

    public static int activity_dashboard = 0x7f0c001e;

    public static int activity_guard_dashboard = 0x7f0c001f;

    public static int activity_login = 0x7f0c0020;

    public static int activity_teacher_dashboard = 0x7f0c0021;

    public static int bottom_sheet_restriction = 0x7f0c0022;

    public static int dialog_active_visitors_list = 0x7f0c0033;

    public static int dialog_advisory_alert = 0x7f0c0034;

    public static int dialog_change_password = 0x7f0c0035;

    public static int dialog_excuse_letter = 0x7f0c0036;

    public static int dialog_forgot_password = 0x7f0c0037;

    public static int dialog_issue_visitor_pass = 0x7f0c0038;

    public static int dialog_live_attendance = 0x7f0c0039;

    public static int dialog_no_classes = 0x7f0c003a;

    public static int dialog_photo_zoom = 0x7f0c003b;

    public static int dialog_printer_picker = 0x7f0c003c;

    public static int dialog_student_photo_preview = 0x7f0c003d;

    public static int dialog_visitor_pass_card = 0x7f0c003e;

    public static int item_active_visitor = 0x7f0c0041;

    public static int item_attendance = 0x7f0c0042;

    public static int item_bulletin_update = 0x7f0c0043;

    public static int item_calendar_day = 0x7f0c0044;

    public static int item_child_tab = 0x7f0c0045;

    public static int item_excuse_letter = 0x7f0c0046;

    public static int item_grade_subject = 0x7f0c0047;

    public static int item_guard_scan_entry = 0x7f0c0048;

    public static int item_parent_excuse_letter = 0x7f0c0049;

    public static int item_recent_log = 0x7f0c004a;

    public static int item_scanned_student = 0x7f0c004b;

    public static int layout_bottom_scanned_list = 0x7f0c004c;

    public static int layout_deped_forms_sheet = 0x7f0c004d;

    public static int layout_settings_bottom_sheet = 0x7f0c004e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001c;

    public static int channel_description = 0x7f11002b;

    public static int channel_name = 0x7f11002c;

    public static int company_name_caps = 0x7f110045;

    public static int default_notification_title = 0x7f110047;

    public static int forgot_password = 0x7f110050;

    public static int gcm_defaultSenderId = 0x7f110051;

    public static int google_api_key = 0x7f110052;

    public static int google_app_id = 0x7f110053;

    public static int google_crash_reporting_api_key = 0x7f110054;

    public static int google_storage_bucket = 0x7f110055;

    public static int login_subtitle = 0x7f11005b;

    public static int project_id = 0x7f110100;

    public static int remember_me = 0x7f110103;

    public static int version_format = 0x7f110114;
  }

  public static final class style {
    private style() {}

    public static int Theme_MyApplication = 0x7f120279;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int provider_paths = 0x7f140002;
  }
}
