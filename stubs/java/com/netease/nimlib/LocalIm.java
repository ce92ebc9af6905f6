/*
 * Keeps every account's messages, recent contacts and profiles in static maps inside this process,
 * so log-in, sending and queries finish at once without the network the real SDK uses. The service
 * objects only delegate to the static methods, so the same instances serve every init. send writes
 * both the sender's and the receiver's copies under one lock. login empties the account's offline
 * queue. notify is called outside that lock and posts observer events to the main looper.
 */
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK's client and server: an in-memory IM inside this process.
 * The "server" side (every account's conversations, recent contacts, profiles and messages waiting
 * for an account to log in) lives as long as the process; the "client" side (the account logged
 * in, observers, attachment parser) starts afresh with each NIMClient.init.
 */
public final class LocalIm {

    /** Log-in refused: empty account or token. */
    static final int CODE_BAD_LOGIN = 302;
    /** Request needs a logged-in account. */
    static final int CODE_NOT_LOGGED_IN = 403;
    /** Message without a receiver. */
    static final int CODE_NO_ACCOUNT = 404;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** owner account -> peer account -> messages, oldest first. */
    private static final Map<String, Map<String, List<LocalMessage>>> conversations = new HashMap<>();
    /** owner account -> peer account -> recent contact. */
    private static final Map<String, Map<String, LocalContact>> recents = new HashMap<>();
    /** account -> messages received while it was not logged in. */
    private static final Map<String, List<LocalMessage>> offline = new HashMap<>();
    private static final Map<String, LocalUser> users = new HashMap<>();

    private static String current;
    private static MsgAttachmentParser parser;
    private static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    /** Status-bar settings of this client; kept as set, this IM posts no status-bar notices. */
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig notificationConfig;

    /**
     * Only these four services exist here; getService throws IllegalArgumentException for any
     * other class, where the real SDK also provides services such as team and friend ones.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService() {
            @Override
            public InvocationFuture<LoginInfo> login(LoginInfo info) {
                return LocalIm.login(info);
            }

            @Override
            public void logout() {
                LocalIm.logout();
            }
        });
        services.put(MsgService.class, new MsgService() {
            @Override
            public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
                return send(message, resend);
            }

            @Override
            public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
                synchronized (LocalIm.class) {
                    parser = attachmentParser;
                }
            }

            @Override
            public InvocationFuture<List<RecentContact>> queryRecentContacts() {
                return recentContacts();
            }

            @Override
            public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType,
                                                                      long offset, int limit) {
                // sessionType is dropped here, unlike the real SDK; messages come from the one
                // conversation keyed by account.
                return messages(account, offset, limit);
            }

            @Override
            public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
                clearUnread(account);
            }

            @Override
            public int getTotalUnreadCount() {
                return totalUnread();
            }
        });
        services.put(MsgServiceObserve.class, new MsgServiceObserve() {
            @Override
            public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
                observe(receiveObservers, observer, register);
            }

            @Override
            public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
                observe(recentObservers, observer, register);
            }
        });
        services.put(UserService.class, new UserService() {
            @Override
            public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
                return updateUser(fields);
            }

            @Override
            public NimUserInfo getUserInfo(String account) {
                synchronized (LocalIm.class) {
                    return users.get(account);
                }
            }
        });
    }

    private LocalIm() {
    }

    /** Starts a fresh client: nobody logged in, no observers; then logs loginInfo in if given. */
    public static void init(Context appContext, LoginInfo loginInfo, SDKOptions options) {
        // appContext is never read, unlike the real SDK's init. Stored conversations, contacts,
        // profiles and offline queues are kept across each init.
        synchronized (LocalIm.class) {
            current = null;
            parser = null;
            receiveObservers.clear();
            recentObservers.clear();
            notificationOn = true;
            notificationConfig = options != null ? options.statusBarNotificationConfig : null;
        }
        if (loginInfo != null) {
            login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            throw new IllegalArgumentException("No IM service " + serviceClass.getName());
        }
        return serviceClass.cast(service);
    }

    /** The account logged in on this client, or null. */
    public static synchronized String currentAccount() {
        return current;
    }

    public static synchronized void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static synchronized void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /**
     * Any non-empty token is accepted without checking it, unlike the real SDK, which
     * authenticates the account with the server. A new log-in replaces the current account without
     * logging it out.
     */
    static InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return LocalFuture.failed(CODE_BAD_LOGIN);
        }
        List<IMMessage> waiting;
        List<RecentContact> changed = new ArrayList<>();
        synchronized (LocalIm.class) {
            current = info.getAccount();
            List<LocalMessage> pending = offline.remove(current);
            waiting = pending != null ? new ArrayList<IMMessage>(pending) : new ArrayList<IMMessage>();
            Map<String, LocalContact> mine = recents.get(current);
            if (pending != null && mine != null) {
                for (LocalMessage message : pending) {
                    LocalContact contact = mine.get(message.getSessionId());
                    if (contact != null && !changed.contains(contact)) {
                        changed.add(contact);
                    }
                }
            }
        }
        if (!waiting.isEmpty()) {
            notify(receiveObservers, waiting);
            notify(recentObservers, changed);
        }
        return LocalFuture.success(info);
    }

    static synchronized void logout() {
        current = null;
    }

    /**
     * Stores the sender's copy in its conversation and recent list, and the receiver's copy (its
     * custom attachment passed through toJson and the registered parser) in the receiver's, with
     * one more unread; the receiver's observers get it when it logs in on this client.
     */
    static InvocationFuture<Void> send(IMMessage message, boolean resend) {
        // Delivery happens at once inside this process, whereas the real SDK sends through the
        // server. sessionType never changes routing here, so a team session id is treated as an
        // account.
        if (!(message instanceof LocalMessage)) {
            return LocalFuture.exception(new IllegalArgumentException("Not a message of MessageBuilder"));
        }
        LocalMessage out = (LocalMessage) message;
        String to = out.getSessionId();
        LocalContact senderContact;
        synchronized (LocalIm.class) {
            if (current == null) {
                return LocalFuture.failed(CODE_NOT_LOGGED_IN);
            }
            if (TextUtils.isEmpty(to)) {
                return LocalFuture.failed(CODE_NO_ACCOUNT);
            }
            List<LocalMessage> mine = conversation(current, to);
            if (resend && mine.contains(out)) {
                return LocalFuture.success(null);
            }
            MsgAttachment receivedAttachment;
            try {
                receivedAttachment = transport(out.getAttachment());
            } catch (RuntimeException e) {
                return LocalFuture.exception(e);
            }
            out.sentBy(current, System.currentTimeMillis());
            mine.add(out);
            senderContact = putRecent(current, to, out, 0);
            if (!to.equals(current)) {
                LocalMessage in = out.received(receivedAttachment);
                conversation(to, current).add(in);
                putRecent(to, current, in, 1);
                List<LocalMessage> waiting = offline.get(to);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offline.put(to, waiting);
                }
                waiting.add(in);
            }
        }
        notify(recentObservers, Collections.<RecentContact>singletonList(senderContact));
        return LocalFuture.success(null);
    }

    static InvocationFuture<List<RecentContact>> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        synchronized (LocalIm.class) {
            if (current == null) {
                return LocalFuture.failed(CODE_NOT_LOGGED_IN);
            }
            Map<String, LocalContact> mine = recents.get(current);
            if (mine != null) {
                list.addAll(mine.values());
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return LocalFuture.success(list);
    }

    static synchronized InvocationFuture<List<IMMessage>> messages(String account, long offset, int limit) {
        if (current == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        List<LocalMessage> all = conversation(current, account);
        int end = (int) Math.max(0, all.size() - Math.max(0, offset));
        int start = Math.max(0, end - Math.max(0, limit));
        return LocalFuture.success(new ArrayList<IMMessage>(all.subList(start, end)));
    }

    static void clearUnread(String account) {
        LocalContact cleared = null;
        synchronized (LocalIm.class) {
            Map<String, LocalContact> mine = current != null ? recents.get(current) : null;
            LocalContact contact = mine != null ? mine.get(account) : null;
            if (contact != null && contact.getUnreadCount() > 0) {
                cleared = contact.withUnread(0);
                mine.put(account, cleared);
            }
        }
        if (cleared != null) {
            notify(recentObservers, Collections.<RecentContact>singletonList(cleared));
        }
    }

    static synchronized int totalUnread() {
        int total = 0;
        Map<String, LocalContact> mine = current != null ? recents.get(current) : null;
        if (mine != null) {
            for (LocalContact contact : mine.values()) {
                total += contact.getUnreadCount();
            }
        }
        return total;
    }

    /**
     * Only name, avatar and gender are kept, and the profile stays in memory; the real UserService
     * also stores fields such as signature and uploads them to the server. Null values leave the
     * old field as it was.
     */
    static synchronized InvocationFuture<Void> updateUser(Map<UserInfoFieldEnum, Object> fields) {
        if (current == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        LocalUser old = users.get(current);
        String name = old != null ? old.getName() : null;
        String avatar = old != null ? old.getAvatar() : null;
        GenderEnum gender = old != null ? old.getGenderEnum() : GenderEnum.UNKNOWN;
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            if (value == null) {
                continue;
            }
            switch (field.getKey()) {
                case Name:
                    name = String.valueOf(value);
                    break;
                case AVATAR:
                    avatar = String.valueOf(value);
                    break;
                case GENDER:
                    if (value instanceof GenderEnum) {
                        gender = (GenderEnum) value;
                    } else if (value instanceof Number) {
                        gender = GenderEnum.typeOfValue(((Number) value).intValue());
                    }
                    break;
                default:
                    break;
            }
        }
        users.put(current, new LocalUser(current, name, avatar, gender));
        return LocalFuture.success(null);
    }

    /** A custom attachment as the receiver gets it: encoded with toJson and decoded by the parser. */
    private static MsgAttachment transport(MsgAttachment attachment) {
        if (attachment == null || parser == null) {
            return attachment;
        }
        return parser.parse(attachment.toJson(true));
    }

    private static List<LocalMessage> conversation(String owner, String peer) {
        Map<String, List<LocalMessage>> byPeer = conversations.get(owner);
        if (byPeer == null) {
            byPeer = new HashMap<>();
            conversations.put(owner, byPeer);
        }
        List<LocalMessage> list = byPeer.get(peer);
        if (list == null) {
            list = new ArrayList<>();
            byPeer.put(peer, list);
        }
        return list;
    }

    private static LocalContact putRecent(String owner, String peer, LocalMessage last, int addUnread) {
        Map<String, LocalContact> byPeer = recents.get(owner);
        if (byPeer == null) {
            byPeer = new LinkedHashMap<>();
            recents.put(owner, byPeer);
        }
        LocalContact old = byPeer.get(peer);
        LocalContact contact = new LocalContact(peer, last, (old != null ? old.getUnreadCount() : 0) + addUnread);
        byPeer.put(peer, contact);
        return contact;
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        synchronized (LocalIm.class) {
            list.remove(observer);
            if (register) {
                list.add(observer);
            }
        }
    }

    private static <T> void notify(List<Observer<T>> list, final T event) {
        final List<Observer<T>> targets;
        synchronized (LocalIm.class) {
            targets = new ArrayList<>(list);
        }
        if (targets.isEmpty()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : targets) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
