package in.ac.zalnolin.nitrmail.utils;

/**
 * Contains classes with constants related to the application.
 * All fields in the classes should be public and static.
 */
public class Utils {

    /**
     * Rebuilding these values leaves classes compiled against the old ones holding stale copies,
     * because Java inlines static final String and primitive constants into the classes that read
     * them.
     */
    public static final class AuthSoapParameter {
        /**
         * In the xml body of a SOAP request, the string that should be the
         * first child tag after the <soap:Body> tag.
         */
        public static final String AUTHREQUEST = "AuthRequest";
        /**
         * SOAP action for the authentication request.
         */
        public static final String SOAPACTION = "";
        /**
         * In the xml body of a SOAP request, the string that is supposed to
         * hold the username.
         */
        public static final String NAME = "name";
        /**
         * In the xml body of a SOAP request, the string that is supposed to
         * hold the password.
         */
        public static final String PASSWORD = "password";
        /**
         * In the xml body of a SOAP request, the string that is supposed to
         * hold the account by which the user wishes to login into the mail
         * app. This parameter usually contains the "by" attribute with
         * value "name".
         */
        public static final String ACCOUNT = "account";
        /**
         * In the xml body of a SOAP request, the string that is supposed to
         * hold the attribute for the XML tag "account" by which the user
         * wishes to login into the mail app.
         * It usually has the value "name".
         */
        public static final String BY = "by";
        /**
         * The namespace for Soap requests and responses related to
         * authenticated related operations.
         */
        public static final String ACCOUNT_NAMESPACE = "urn:zimbraAccount";
    }

    /**
     * Both flags are compile-time constants, so turning logging on needs a full rebuild, not just
     * a change here.
     */
    public static final class Logs {
        /**
         * The tag that all log lines should start with.
         */
        public static final String LOG_TAG = "MAILAPP";

        /**
         * Set to true if all debug log lines (LOGD) should be shown.
         */
        public static final boolean LOGD_IS_ENABLED = false;

        /**
         * Set to true if all error log lines (LOGE) should be shown.
         */
        public static final boolean LOGE_IS_ENABLED = false;
    }

    /**
     * These names persist in the on-device database, so renaming one leaves rows stored under the
     * old name unreachable unless the upgrade path moves them.
     */
    public static final class Tables {
        public static final String EMAIL_TABLE = "email_table";
        public static final String STATIC_EMAIL_TABLE = "static_email_table";
        public static final String ATTACHMENT_TABLE = "attachment_table";
        public static final String PENDING_TABLE = "pending_table";
        public static final String TELEGRAM_TABLE = "telegram_table";
    }

    /**
     * Column names, persisted like the table names above, so the same renaming caution applies.
     */
    public static final class TelegramTableConstants {
        public static final String ID = "messageId";
        public static final String MESSAGE = "message";
        public static final String UNIX_DATE = "date";
        public static final String IS_MEDIA = "isMedia";
        public static final String FILENAME = "filename";
        public static final String IS_IMAGE = "isImage";
        public static final String IS_LINK = "isLink";
        public static final String IS_WEBPAGE = "isWebpage";
        public static final String VIEWS = "views";
        public static final String POST_AUTHOR = "post_author";
        public static final String MEDIA_DOWNLOADED = "isMediaDownloaded";
    }

    public static final class PendingTableConstants {
        /**
         * Each sub-code carries its category as the tens digit (3 gives 31 and 32, 2 gives 21 and
         * 22, 1 gives 11), which keeps every value in the pending table distinct; a new sub-code
         * should follow the same pattern.
         */
        public static final int VIEWED = 3;
        public static final int VIEWED_READ = 31;
        public static final int VIEWED_UNREAD = 32;

        /**
         * Trigger names are strings, while the action codes around them are ints, so the two
         * groups cannot collide with each other.
         */
        public static final String REFRESH_TRIGGERED = "refresh_triggered";
        public static final String SENT_TRIGGERED = "sent_triggered";
        public static final String TRASH_TRIGGERED = "trash_triggered";
        public static final String STARRED_TRIGGERED = "starred_triggered";
        public static final String ITEM_ACTION_TRIGGERED = "item_action_triggered";

        /**
         * Same tens-digit rule as VIEWED: FLAGGED_FLAG is 21 and FLAGGED_UNFLAG is 22.
         */
        public static final int FLAGGED = 2;
        public static final int FLAGGED_FLAG = 21;
        public static final int FLAGGED_UNFLAG = 22;

        /**
         * Same tens-digit rule: DELETE_EMAIL is 11.
         */
        public static final int DELETE = 1;
        public static final int DELETE_EMAIL = 11;
    }

    public static final class StaticEmailTableConstants {
        /**
         * Stored values telling which body form was kept; the two must stay different, and a
         * changed value no longer matches rows already written.
         */
        public static final int FULLMSG_HTML = 2;
        public static final int FULLMSG_PLAIN = 1;
    }

    public static final class WebviewTableConstants {
        public static final String html_mime_type = "text/html";
        public static final String html_encoding = "UTF-8";

        /**
         * The key under which a parcelable travels between screens; the writer and the reader must
         * use this same constant.
         */
        public static final String parceable_name = "parceable_object";
    }

    public static final class DataConstants {
        /**
         * These are keys, not the data itself; the same text "username" and "password" also
         * appears in SharedPrefs, but each class's constant is used on its own.
         */
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String TOKEN = "token";
        public static final String EXPIRY_TIME = "expiry_time";
        public static final String SHOW_EMAIL_ACTIVITY_CODE = "show_email_activity_code";
        public static final String COMPOSE_EMAIL_ACTIVITY_CODE = "compose_email_activity_code";
        public static final String EMAIL_ID_ACTIVITY_CODE = "email_id_activity_code";

        public static final String SAC_CHANNEL = "sac";
        public static final String UGPG_CHANNEL = "ugpg";

        public static final String SUGGESTION_DIALOG_CODE = "suggestion_dialog_code";
        public static final String SUGGESTION_DIALOG_VALUE = "Homepage";

        public static final String INBOX = "inbox";
        public static final String SENT = "sent";
        public static final String TRASH = "trash";
        /**
         * Unlike the lowercase inbox, sent and trash above, these two are capitalised, so any
         * exact comparison against them must keep that case.
         */
        public static final String RECENT = "Recent";
        public static final String STARRED = "Starred";

        public static final String HTTP_SUCCESS_FLAG = "http_success_flag";
        public static final String AUTH_MODE = "authmode";
    }

    public static final class EndpointUrls {
        /**
         * SOAP endpoint for all the server communication required by the app.
         */
        public static final String SOAP_ENDPOINT = "https://mail.campus.example/service/soap";

        /**
         * Part endpoint for the GET request sent while making the rest call for
         * downloading mail contents where 'username' is inserted
         * in-between part 1 and 2 to get the full endpoint.
         */
        public static final String INBOX_ENDPOINT_PART1 = "https://mail.campus.example/home/";
        public static final String INBOX_ENDPOINT_PART2 = "/inbox?fmt=json";

        /**
         * Part endpoint for the GET request sent while making the rest call for
         * downloading sent mail contents where 'username' is inserted
         * in-between part 1 and 5 to get the full endpoint.
         */
        public static final String INBOX_ENDPOINT_PART5 = "/sent?fmt=json";

        /**
         * Part endpoint for the GET request sent while making the rest call for
         * downloading trash mail contents where 'username' is inserted
         * in-between part 1 and 6 to get the full endpoint.
         */
        public static final String INBOX_ENDPOINT_PART6 = "/trash?fmt=json";


        /**
         * Query parameter to fetch only mails after a given time.
         */
        public static final String INBOX_ENDPOINT_PART3 = "&query=after:";

        /**
         * For Starred endpoint.
         */
        public static final String INBOX_ENDPOINT_PART4 = "&query=is:flagged";

        /**
         * The various part of the endpoint while making the rest call for
         * mail part contents.
         */
        public static final String ATTACH_ENDPOINT_PART1 = "https://mail.campus.example/home/";
        /**
         * Every attachment URL uses the /inbox path, whatever folder the message was listed from.
         */
        public static final String ATTACH_ENDPOINT_PART2 = "/inbox?id=";
        /**
         * Full form is PART1 + username + PART2 + message id + PART3 + part number, e.g.
         * .../home/user1/inbox?id=42&part=2.
         */
        public static final String ATTACH_ENDPOINT_PART3 = "&part=";

        /**
         * The endpoint for uploading files.
         */
        public static final String FILE_UPLOAD_URL = "https://mail.campus.example/service/upload?fmt=raw";

        /**
         * The endpoint for fetching telegram posts for the SAC channel.
         */
        public static final String SAC_TELEGRAM_ENDPOINT = "https://api.portal.example/zimbra_mail_endpoint/app_api/telegram/api/saclist.php?id=";
        /**
         * Ends in "?id=", so the id is appended directly, the same as the SAC endpoint above.
         */
        public static final String UGPG_TELEGRAM_ENDPOINT = "https://api.portal.example/zimbra_mail_endpoint/app_api/telegram/api/ugpglist.php?id=";

        /**
         * The endpoint for fetching telegram media for the SAC channel.
         */
        public static final String SAC_MEDIA_ENDPOINT = "https://api.portal.example/zimbra_mail_endpoint/app_api/telegram/api/assets/sac/";
        /**
         * Ends in "/", so a media file name is appended directly, the same as the SAC media
         * endpoint above.
         */
        public static final String UGPG_MEDIA_ENDPOINT = "https://api.portal.example/zimbra_mail_endpoint/app_api/telegram/api/assets/ugpg/";

        /**
         * Timeout in milliseconds of the Http rest call.
         */
        public static final int HTTP_TIMEOUT = 5000;

        /**
         * Three times HTTP_TIMEOUT, 15000 against 5000, for the larger mail downloads.
         */
        public static final int HTTP_EMAIL_TIMEOUT = 15000;
    }

    public static final class JobWorkers {
        public static final String AUTHGROUP = "authGroup";
        public static final String AUTHJOB = "authentication_job";
    }

    /**
     * These are file names and keys stored on the device; renaming one makes values saved by an
     * earlier install unreadable after an update.
     */
    public static final class SharedPrefs {

        public static final String NOTIFICATION_INTRO_SESSION = "notification_intro_session";
        public static final String INTRO_SESSION = "intro_session";
        public static final String EMAIL_STORAGE_FILENAME = "email_list";
        public static final String LOGIN_CRED_FILENAME = "creds_session";
        public static final String EMAIL_MUTEX = "email_mutex";
        public static final String NOTIFICATION_STATUS = "notification_status";
        public static final String USERNAME_KEYWORD = "username";
        public static final String PASSWORD_KEYWORD = "password";
        public static final String SESSION_TOKEN = "session_token";
        public static final String QUOTA_SIZE = "quota_size";
        public static final String DISPLAY_NAME = "display_name";
        public static final String NOTIFICATION_EMAIL = "notification_email";
        public static final String AUTH_TOKEN = "auth_token";
        public static final String TOKEN = "token";
        public static final String SCROLL_POSITION = "scroll_position";
        public static final String PENDING_MUTEX = "pending_mutex";
        public static final String TRASH_MUTEX = "trash_mutex";
        public static final String SENT_MUTEX = "sent_mutex";
        public static final String STARRED_MUTEX = "starred_mutex";
        /**
         * One mutex key per list, so each folder or channel has a separate entry here.
         */
        public static final String RECENT_MUTEX = "recent_mutex";
        public static final String SAC_TELEGRAM_MUTEX = "sac_telegram_mutex";
        public static final String UGPG_TELEGRAM_MUTEX = "ugpg_telegram_mutex";
    }

    /**
     * Keys read from the fmt=json responses; several share one string ("a" three times, "d" and
     * "f" twice), so each must be looked up in the object it belongs to, not the same one.
     */
    public static final class EmailConstants {
        public static final String U_DATE = "d";
        public static final String DESCRIPTION = "su";
        public static final String FLAGS = "f";
        public static final String SHORT_MSG = "fr";
        public static final String ID = "id";
        public static final String MAIL_META = "e";

        public static final String SENDER_EMAIL = "a";
        public static final String SENDER_NAME = "d";
        public static final String FLAGS_ATTACHMENT = "a";
        public static final String RECEIVER_EMAIL = "a";
        public static final String FLAGS_FLAGGED = "f";
        public static final String FLAGS_UNREAD = "u";
        public static final String LIST = "m";
    }

    public static final class SuggestionListSoapConstants {
        /**
         * SOAP action for all the AutoComplete for Sender/Receiver Email.
         */
        public static final String SOAPACTION = "";

        /**
         * The string which forms the main tag under which the rest of the request
         * must be nested.
         */
        public static final String AUTOCOMPLETEREQUEST = "AutoCompleteRequest";

        /**
         * The zimbra namespace.
         */
        public static final String ZIMBRA_NAMESPACE = "urn:zimbra";

        /**
         * The zimbra mail namespace.
         */
        public static final String MAIL_NAMESPACE = "urn:zimbraMail";


        public static final String CONTEXT = "context";

        public static final String AUTHTOKEN = "authToken";

        public static final String NAME = "name";

        public static final String EMAIL = "email";

        public static final String ACTION = "action";

        public static final String ID = "id";

        /**
         * These fault codes are repeated in several classes below; if the server's code text
         * changes, every copy must change with it.
         */
        public static final String AUTH_EXPIRED = "service.AUTH_EXPIRED";

        public static final String AUTH_REQUIRED = "service.AUTH_REQUIRED";

        public static final String OP = "op";
    }

    public static final class NotificationSoapConstants {
        /**
         * SOAP action for all the notification related operations.
         */
        public static final String SOAPACTION = "";

        /**
         * The string which forms the main tag under which the rest of the request
         * must be nested.
         */
        public static final String GETPREFREQUEST = "GetPrefsRequest";

        public static final String MODIFYPREFREQUEST = "ModifyPrefsRequest";

        public static final String GETPREFRESPONSE = "GetPrefsResponse";

        /**
         * The string which holds all the preferences.
         */
        public static final String PREF = "pref";

        public static final String NAME = "name";

        /**
         * The zimbra namespace.
         */
        public static final String ZIMBRA_NAMESPACE = "urn:zimbra";

        /**
         * The zimbra mail namespace.
         */
        public static final String MAIL_NAMESPACE = "urn:zimbraMail";

        /**
         * The account namespace.
         */
        public static final String ACCOUNT_NAMESPACE = "urn:zimbraAccount";

        public static final String CONTEXT = "context";

        public static final String AUTHTOKEN = "authToken";

        public static final String AUTH_EXPIRED = "service.AUTH_EXPIRED";

        public static final String AUTH_REQUIRED = "service.AUTH_REQUIRED";

        /**
         * Server preference names are matched exactly, case included.
         */
        public static final String DISPLAY_NAME_PREF = "zimbraPrefFromDisplay";
        public static final String NOTIFY_STATUS_PREF = "zimbraPrefNewMailNotificationEnabled";
        public static final String EMAIL_NAME_PREF = "zimbraPrefNewMailNotificationAddress";
    }

    public static final class QuotaSoapConstants {
        /**
         * SOAP action for all the quota related operations.
         */
        public static final String SOAPACTION = "";

        /**
         * The string which forms the main tag of the response.
         */
        public static final String GETINFORESPONSE = "GetInfoResponse";

        /**
         * The string which forms the main tag under which the rest of the request
         * must be nested.
         */
        public static final String GETINFOREQUEST = "GetInfoRequest";


        public static final String SECTIONS = "sections";

        public static final String MBOX = "mbox";

        public static final String USED = "used";

        /**
         * The zimbra namespace.
         */
        public static final String ZIMBRA_NAMESPACE = "urn:zimbra";

        /**
         * The zimbra mail namespace.
         */
        public static final String MAIL_NAMESPACE = "urn:zimbraMail";

        /**
         * The account namespace.
         */
        public static final String ACCOUNT_NAMESPACE = "urn:zimbraAccount";

        public static final String CONTEXT = "context";

        public static final String AUTHTOKEN = "authToken";

        public static final String AUTH_EXPIRED = "service.AUTH_EXPIRED";

        public static final String AUTH_REQUIRED = "service.AUTH_REQUIRED";

        /**
         * The name gives the unit as megabytes.
         */
        public static final int MAX_QUOTA_MB = 200;
    }

    public static final class LoginConstants {
        public static final String USERNAME_ERROR = "This field is required";
        public static final String PASSWORD_ERROR = "This password is too short";
    }

    public static final class SendEmailConstants {
        /**
         * SOAP action for the Send User's Email
         */
        public static final String SOAPACTION = "";

        /**
         * The string which forms the main tag under which the rest of the request
         * must be nested.
         */
        public static final String SEND_MSG_REQUEST = "SendMsgRequest";

        /**
         * The zimbra namespace.
         */
        public static final String ZIMBRA_NAMESPACE = "urn:zimbra";

        /**
         * The zimbra mail namespace.
         */
        public static final String MAIL_NAMESPACE = "urn:zimbraMail";

        public static final String CONTEXT = "context";

        public static final String AUTHTOKEN = "authToken";

        public static final String M = "m";

        public static final String E = "e";

        public static final String A = "a";

        /**
         * T and TO share the value "t", so changing one does not change the other.
         */
        public static final String T = "t";

        public static final String TO = "t";

        public static final String SU = "su";

        public static final String RT = "rt";

        public static final String MP = "mp";

        public static final String CT = "ct";

        public static final String MULTIPART_ALTERNATIVE = "multipart/alternative";

        public static final String MULTIPART_MIXED = "multipart/mixed";

        public static final String MULTIPART_REPORT = "multipart/report";

        public static final String TEXT_PLAIN = "text/plain";

        public static final String TEXT_HTML = "text/html";

        public static final String CONTENT = "content";

        public static final String ATTACH = "attach";

        public static final String PART = "part";

        /**
         * Fault codes compared as exact strings, including the "mail." or "service." prefix.
         */
        public static final String INVALID_EMAIL = "mail.SEND_ABORTED_ADDRESS_FAILURE";

        public static final String AUTH_EXPIRED = "service.AUTH_EXPIRED";

        public static final String AUTH_REQUIRED = "service.AUTH_REQUIRED";

        public static final String INVALID_REQUEST = "service.INVALID_REQUEST";

        public static final String NO_SUCH_UPLOAD = "mail.NO_SUCH_UPLOAD";

        public static final String AID = "aid";

        /**
         * REPLY and FORWARD are separate one-letter values and must stay distinct.
         */
        public static final String REPLY = "r";

        public static final String FORWARD = "w";

        public static final String MID = "mid";

        public static final String ORIGID = "origid";
    }

    public static final class ItemActionSoapParameter {
        /**
         * SOAP action for the item action request.
         */
        public static final String SOAPACTION = "";

        /**
         * The string which forms the main tag under which the rest of the request
         * must be nested.
         */
        public static final String ITEMACTIONREQUEST = "ItemActionRequest";

        /**
         * The zimbra namespace.
         */
        public static final String ZIMBRA_NAMESPACE = "urn:zimbra";

        /**
         * The zimbra mail namespace.
         */
        public static final String MAIL_NAMESPACE = "urn:zimbraMail";

        public static final String CONTEXT = "context";

        public static final String AUTHTOKEN = "authToken";

        public static final String FLAG_ACTION = "flag";

        public static final String DELETE_ACTION = "delete";

        /**
         * Differs from FLAG_ACTION only by the leading "!", which reverses the action;
         * UNDELETE_ACTION pairs with DELETE_ACTION the same way.
         */
        public static final String UNFLAG_ACTION = "!flag";

        public static final String UNDELETE_ACTION = "!delete";

        public static final String AUTH_EXPIRED = "service.AUTH_EXPIRED";

        public static final String AUTH_REQUIRED = "service.AUTH_REQUIRED";

        public static final String NO_SUCH_ITEM = "mail.NO_SUCH_ITEM";

        public static final String OP = "op";

        public static final String ID = "id";

        public static final String ACTION = "action";
    }

    public static final class FullMessageSoapParameter {

        public static final String GET_MSG_REQUEST = "GetMsgRequest";

        /**
         * The zimbra namespace.
         */
        public static final String ZIMBRA_NAMESPACE = "urn:zimbra";

        /**
         * The zimbra mail namespace.
         */
        public static final String MAIL_NAMESPACE = "urn:zimbraMail";

        public static final String CONTEXT = "context";

        public static final String AUTHTOKEN = "authToken";

        public static final String ANYTYPE = "anyType{}";

        public static final String S = "s";

        public static final String M = "m";

        public static final String ID = "id";

        public static final String PART = "part";

        public static final String MP = "mp";

        public static final String CT = "ct";

        public static final String FILENAME = "filename";

        /**
         * Despite the MULTIPART_ prefix, these two hold plain text/html and text/plain, the same
         * values as SendEmailConstants TEXT_HTML and TEXT_PLAIN.
         */
        public static final String MULTIPART_HTML = "text/html";

        public static final String MULTIPART_PLAIN = "text/plain";

        public static final String APPLICATION = "application";

        public static final String IMAGE = "image";

        public static final String VIDEO = "video";

        public static final String MULTIPART_ALTERNATIVE = "multipart/alternative";

        public static final String MULTIPART_MIXED = "multipart/mixed";

        public static final String MULTIPART_REPORT = "multipart/report";

        public static final String TEXT = "text";

        public static final String CONTENT = "content";

        /**
         * TEXTHTML and HTML hold the same value, "html".
         */
        public static final String TEXTHTML = "html";

        public static final String TEXTPLAIN = "plain";

        public static final String AUTH_EXPIRED = "service.AUTH_EXPIRED";

        public static final String AUTH_REQUIRED = "service.AUTH_REQUIRED";

        public static final String READ = "read";

        public static final String NO_TEXT = "The message has no text content.";

        public static final String NO_SUCH_MSG = "mail.NO_SUCH_MSG";

        public static final String HTML = "html";

        public static final int MARK_POS = 1;

        /**
         * The SOAP action.
         */
        public static final String SOAPACTION = "";
    }

}
