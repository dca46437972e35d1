/*
 * Holds field-only carrier classes, one per kind of result or request. Because EventBus delivers
 * events by type, each list, upload, compose and preference result has its own class, and a
 * subscriber picks one kind by its parameter type. The boolean fields all start false, so a pack
 * reports only the outcomes its producer sets. ComposeIntentDataPack alone is a shared instance;
 * all the others are built fresh for each use.
 */
package in.ac.zalnolin.nitrmail.utils;

import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain result and request objects passed between the layers, most of them posted on the default
 * EventBus.
 */
public class DataPacks {

    /**
     * Carries the login outcome; the test base reads token from the pack returned by Authenticate.
     */
    public static class AuthDataPack {
        public boolean isLoginSuccess;
        public boolean isHttpError;
        public String token;
        public long token_expiry_time;
        public String username;
        public String password;
    }

    /**
     * Has a single flag, so receiving it says only whether authorization failed.
     */
    public static class Authorization {
        public boolean isUserAuthorizationFailed;
    }

    public static class Network {
        public boolean isNetworkError;
    }

    /**
     * Rows read from the email table; tag names the list they were read for.
     */
    public static class EmailDataPack {
        /**
         * Rows come back in the order the list was read; the tests compare ids in order.
         */
        public List<Email> emails;
        /**
         * Set by the read method, not by the folder asked for: getStarredEmail("inbox") posts the
         * tag "Starred" and getRecentEmail("inbox") posts "Recent".
         */
        public String tag;
    }

    /**
     * The inbox, recent, starred, sent and trash packs share one shape but are separate types, so
     * each folder's subscriber receives only its own results.
     */
    public static class EmailListDataPack {
        public ArrayList<Email> emailArrayList;
        public boolean isEmailFetched;
        public boolean isHttpError;
        public boolean isTokenError;
        public boolean isParsingError;
    }

    public static class RecentListDataPack {
        public ArrayList<Email> recentArrayList;
        public boolean isRecentFetched;
        public boolean isHttpError;
        public boolean isTokenError;
        public boolean isParsingError;
    }

    public static class StarredListDataPack {
        public ArrayList<Email> starredList;
        public boolean isStarredFetched;
        public boolean isHttpError;
        public boolean isTokenError;
        public boolean isParsingError;
    }

    public static class SentListDataPack {
        public ArrayList<Email> sentArrayList;
        public boolean isSentFetched;
        public boolean isHttpError;
        public boolean isTokenError;
        public boolean isParsingError;
    }

    public static class TrashListDataPack {
        public ArrayList<Email> trashArrayList;
        public boolean isTrashFetched;
        public boolean isHttpError;
        public boolean isTokenError;
        public boolean isParsingError;
    }

    /**
     * triggered is the task string that started the pending run.
     */
    public static class PendingExecutorDataPack {
        /**
         * Lets a receiver tell which task's run finished when several were queued.
         */
        public String triggered;
        public boolean isOperationDone;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    public static class PendingListDataPack {
        /**
         * The Pending row the operation was about, returned with its outcome flags.
         */
        public Pending pending;
        public boolean isOperationDone;
        public boolean isNoSuchItem;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    /**
     * type_code 1 is plain text, 2 is HTML.
     */
    public static class FullMessageDataPack {
        public long email_id;
        public String long_message;
        public int type_code;
        /**
         * Starts empty rather than null, so a message with no attachments needs no null check.
         */
        public ArrayList<Attachment> arrayList = new ArrayList<>();
        public boolean isOperationDone;
        public boolean isNoSuchItem;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    /**
     * Posted even when a mail has no attachments; the repository test expects an empty list after
     * a delete.
     */
    public static class AttachmentDataPack {
        public List<Attachment> attachments;
    }

    /**
     * One upload service event; uploadid tells the uploads apart and aid is the server's id for a
     * finished upload.
     */
    public static class AttachmentUploadDataPack {
        public String uploadid;
        public String aid;
        /**
         * Meaningful only on an event with isProgress set; the other flags mark the upload's later
         * states.
         */
        public int uploadProgress;
        public boolean isProgress;
        public boolean isCompleted;
        public boolean isUploaded;
        public boolean isCancelled;
        public boolean isError;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    /**
     * One row of the compose screen's upload list.
     */
    public static class UploadAttachmentDataPack {
        public String uploadid;
        public String aid;
        public String filename;
        /**
         * Size and progress are kept as display strings.
         */
        public String size;
        public String progress;
        public boolean isFreezed;
    }

    /**
     * A message to send. to holds the addresses, attachment the upload ids, and partAttachment the
     * parts of the original message origid that a reply or forward carries.
     */
    public static class ComposeEmailDataPack {
        public ArrayList<String> to;
        public String subject;
        public String body;
        public boolean isPlain;
        public boolean isHtml;
        public ArrayList<String> attachment;
        public ArrayList<String> partAttachment;
        public long origid;
        public boolean isReplied;
        public boolean isForwarded;
    }

    /**
     * The one shared pack an open mail hands to the compose screen for a reply or forward.
     */
    public static class ComposeIntentDataPack {
        /**
         * Shared by every caller until it is replaced, so each reply or forward must overwrite all
         * the fields it uses. The test base nulls this field before each test because its type is
         * the declaring class.
         */
        private static ComposeIntentDataPack composeIntentDataPack;
        public Email email;
        public StaticEmail staticEmail;
        public List<Attachment> list;
        public boolean isReplied;
        public boolean isForwarded;

        /**
         * Synchronized, so two threads asking at once still get one instance.
         */
        public static synchronized ComposeIntentDataPack getInstance() {
            if (composeIntentDataPack == null) {
                composeIntentDataPack = new ComposeIntentDataPack();
            }
            return composeIntentDataPack;
        }
    }

    public static class SendEmailDataPack {
        public boolean isOperationDone;
        public boolean isInvalidEmail;
        public boolean isInvalidRequest;
        public boolean isNoSuchUpload;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    public static class SuggestionDataPack {
        public ArrayList<String> list;
        public boolean isOperationDone;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    public static class GetPrefDataPack {
        public String displayName;
        public String email_id;
        public boolean isNotifyEnabled;
        public boolean isOperationDone;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    public static class SetPrefDataPack {
        public String email_id;
        public boolean isNotifyEnabled;
        public boolean isOperationDone;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    public static class GetQuotaDataPack {
        /**
         * A long count, filled only when isOperationDone is set.
         */
        public long uses;
        public boolean isOperationDone;
        public boolean isHttpError;
        public boolean isTokenError;
    }

    public static class RefreshDataPack {
        public boolean isRefreshing;
        public boolean isEnabled;
    }

    /**
     * Has no fields, so only its type tells a receiver anything.
     */
    public static class RefreshTriggeredDataPack {
    }

    /**
     * Rows read from the telegram table; tag is "sac" or "ugpg".
     */
    public static class TelegramDataPack {
        public List<Telegram> telegrams;
        public String tag;
    }

    /**
     * The two telegram list packs have no token flag, unlike the mail lists.
     */
    public static class TelegramSacListDataPack {
        public ArrayList<Telegram> telegramArrayList;
        public boolean isTelegramFetched;
        public boolean isHttpError;
        public boolean isParsingError;
    }

    public static class TelegramUgPgListDataPack {
        public ArrayList<Telegram> telegramArrayList;
        public boolean isTelegramFetched;
        public boolean isHttpError;
        public boolean isParsingError;
    }
}
