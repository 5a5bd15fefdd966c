/*
 * Stand-in for the maker's native communication library "comlib", which cannot be had here.
 * It holds only the JNI natives of com.bosch.de.tt.comlib.ComLibJNI that the plugin calls, and
 * answers requests from two plain stand-ins instead of the network:
 * - the gateways (devices): one text file per gateway id in the directory named by the
 *   environment variable COMLIB_GATEWAYS, one line per resource, each a JSON object whose "id"
 *   (the resource's path) comes first;
 * - the push-notification backend (a server): the device registrations, lines
 *   "<uuid> <appId> <deviceIdentificationKey>" in the file "devices" of the same directory.
 * Each request is answered on a new native thread, attached to the JVM, through the listener's
 * director methods with the envelope {"code":"<status>","body":<answer>,"response":"<message>"}.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_com_bosch_de_tt_comlib_ComLibJNI_##name
#define PTR(type, value) ((type *)(intptr_t)(value))

enum { SERVICE_TYPE_GSERVICE_OVER_XMPP = 2 };

typedef struct { char *gatewayId, *gatewayPassword, *userPassword, *userAgent; } userdata_t;
typedef struct { jobject self; } listener_t;
typedef struct { listener_t *listener; } notifier_t;
typedef struct { char *uri, *gatewayId, *userPassword, *json; int serviceType; notifier_t *notifier; } request_t;
typedef struct { char **lines; size_t count; } file_t;

static JavaVM *vm;
static jclass comLibJNI;
static jmethodID onSuccess, onError;
/* Guards the files and the open sessions. */
static pthread_mutex_t files = PTHREAD_MUTEX_INITIALIZER;
static char **sessions;
static size_t sessionCount;

/* Service type numbers: their order in service_type_t. */
#define SERVICE_TYPE(name, value) \
    JNIEXPORT jint FN(SERVICE_1TYPE_1##name##_1get)(JNIEnv *env, jclass c) { return value; }
SERVICE_TYPE(REST_1OVER_1HTTP, 0)
SERVICE_TYPE(REST_1OVER_1XMPP, 1)
SERVICE_TYPE(GSERVICE_1OVER_1XMPP, 2)
SERVICE_TYPE(GSERVICE_1ALARM, 3)
SERVICE_TYPE(GSERVICE_1PROF, 4)
SERVICE_TYPE(REST_1AUTO, 5)
SERVICE_TYPE(GSERVICE_1TARIFF, 6)
SERVICE_TYPE(RRC2_1REST_1OVER_1XMPP, 7)
SERVICE_TYPE(REST_1OVER_1HTTPS, 8)
SERVICE_TYPE(REST_1OVER_1XMPP_1TLS, 9)
SERVICE_TYPE(GSERVICE_1OVER_1XMPP_1TLS, 10)
SERVICE_TYPE(GSERVICE_1ALARM_1TLS, 11)
SERVICE_TYPE(GSERVICE_1PROF_1TLS, 12)
SERVICE_TYPE(GSERVICE_1TARIFF_1TLS, 13)
SERVICE_TYPE(RRC2_1REST_1OVER_1XMPP_1TLS, 14)
SERVICE_TYPE(RRC2_1REST_1OVER_1HTTP, 15)
SERVICE_TYPE(RRC2_1REST_1OVER_1HTTPS, 16)
SERVICE_TYPE(RRC2_1REST_1AUTO, 17)

JNIEXPORT void FN(swig_1module_1init)(JNIEnv *env, jclass c) {
    const char *signature = "(Lcom/bosch/de/tt/comlib/ComlibCallbackListener;Ljava/lang/String;)V";
    (*env)->GetJavaVM(env, &vm);
    comLibJNI = (*env)->NewGlobalRef(env, c);
    onSuccess = (*env)->GetStaticMethodID(env, c, "SwigDirector_ComlibCallbackListener_OnSuccess", signature);
    onError = (*env)->GetStaticMethodID(env, c, "SwigDirector_ComlibCallbackListener_OnError", signature);
}

JNIEXPORT jlong FN(new_1userdata_1t)(JNIEnv *env, jclass c) {
    return (jlong)(intptr_t)calloc(1, sizeof(userdata_t));
}

JNIEXPORT void FN(delete_1userdata_1t)(JNIEnv *env, jclass c, jlong user) {
    userdata_t *u = PTR(userdata_t, user);
    free(u->gatewayId);
    free(u->gatewayPassword);
    free(u->userPassword);
    free(u->userAgent);
    free(u);
}

static char *copy_string(JNIEnv *env, jstring value) {
    if (!value) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

#define USERDATA_FIELD(name) \
    JNIEXPORT void FN(userdata_1t_1##name##_1set)(JNIEnv *env, jclass c, jlong user, jobject o, jstring value) { \
        free(PTR(userdata_t, user)->name); \
        PTR(userdata_t, user)->name = copy_string(env, value); \
    } \
    JNIEXPORT jstring FN(userdata_1t_1##name##_1get)(JNIEnv *env, jclass c, jlong user, jobject o) { \
        const char *value = PTR(userdata_t, user)->name; \
        return value ? (*env)->NewStringUTF(env, value) : NULL; \
    }
USERDATA_FIELD(gatewayId)
USERDATA_FIELD(gatewayPassword)
USERDATA_FIELD(userPassword)
USERDATA_FIELD(userAgent)

JNIEXPORT jlong FN(new_1ComlibCallbackListener)(JNIEnv *env, jclass c) {
    return (jlong)(intptr_t)calloc(1, sizeof(listener_t));
}

JNIEXPORT void FN(ComlibCallbackListener_1director_1connect)(JNIEnv *env, jclass c, jobject self, jlong listener,
                                                              jboolean ownMemory, jboolean weakGlobal) {
    PTR(listener_t, listener)->self = weakGlobal ? (*env)->NewWeakGlobalRef(env, self) : (*env)->NewGlobalRef(env, self);
}

JNIEXPORT jlong FN(new_1ComlibCallbackNotifier)(JNIEnv *env, jclass c, jlong listener, jobject l) {
    notifier_t *notifier = calloc(1, sizeof(notifier_t));
    notifier->listener = PTR(listener_t, listener);
    return (jlong)(intptr_t)notifier;
}

/* Where the JSON value starting at p ends. */
static const char *value_end(const char *p) {
    int depth = 0, inString = 0;
    for (; *p; p++) {
        if (inString) {
            if (*p == '\\' && p[1]) p++;
            else if (*p == '"') {
                inString = 0;
                if (!depth) return p + 1;
            }
        } else if (*p == '"') inString = 1;
        else if (*p == '{' || *p == '[') depth++;
        else if (*p == '}' || *p == ']') {
            if (!depth) return p;
            if (!--depth) return p + 1;
        } else if (*p == ',' && !depth) return p;
    }
    return p;
}

/* Where the value of the member "key" of a JSON object text starts, or NULL. */
static const char *value_of(const char *json, const char *key) {
    char *needle;
    if (!json || asprintf(&needle, "\"%s\":", key) < 0) return NULL;
    const char *p = strstr(json, needle);
    if (p) p += strlen(needle);
    free(needle);
    return p;
}

/* The text of the string member "key", or NULL. */
static char *string_of(const char *json, const char *key) {
    const char *p = value_of(json, key);
    return p && *p == '"' ? strndup(p + 1, value_end(p) - p - 2) : NULL;
}

static char *path_of(const char *name) {
    const char *dir = getenv("COMLIB_GATEWAYS");
    char *path;
    return asprintf(&path, "%s/%s", dir ? dir : ".", name) < 0 ? NULL : path;
}

/* Reads the lines of the named file; 0 when it does not exist. */
static int read_lines(const char *name, file_t *file) {
    char *path = path_of(name), *line = NULL;
    size_t size = 0;
    ssize_t length;
    FILE *in = fopen(path, "r");
    free(path);
    file->lines = NULL;
    file->count = 0;
    if (!in) return 0;
    while ((length = getline(&line, &size, in)) >= 0) {
        while (length > 0 && (line[length - 1] == '\n' || line[length - 1] == '\r')) line[--length] = 0;
        if (!length) continue;
        file->lines = realloc(file->lines, (file->count + 1) * sizeof(char *));
        file->lines[file->count++] = strdup(line);
    }
    free(line);
    fclose(in);
    return 1;
}

static void write_lines(const char *name, const file_t *file) {
    char *path = path_of(name);
    FILE *out = fopen(path, "w");
    free(path);
    if (!out) return;
    for (size_t i = 0; i < file->count; i++)
        if (file->lines[i]) fprintf(out, "%s\n", file->lines[i]);
    fclose(out);
}

static void free_lines(file_t *file) {
    for (size_t i = 0; i < file->count; i++) free(file->lines[i]);
    free(file->lines);
}

/* The line of the resource whose "id" is the path, or NULL. */
static char **find(const file_t *file, const char *path) {
    char *prefix;
    char **found = NULL;
    if (asprintf(&prefix, "{\"id\":\"%s\"", path) < 0) return NULL;
    for (size_t i = 0; i < file->count && !found; i++)
        if (!strncmp(file->lines[i], prefix, strlen(prefix))) found = &file->lines[i];
    free(prefix);
    return found;
}

static char *envelope(int *code, int status, const char *body, const char *response) {
    char *text;
    *code = status;
    return asprintf(&text, "{\"code\":\"%d\",\"body\":%s,\"response\":\"%s\"}", status, body, response) < 0 ? NULL : text;
}

static int session_index(const char *gatewayId) {
    for (size_t i = 0; i < sessionCount; i++)
        if (!strcmp(sessions[i], gatewayId)) return (int)i;
    return -1;
}

/* The gateway stand-in: GET and PUT of the resources in the gateway's file. */
static char *gateway(const request_t *r, int *code) {
    file_t file;
    char *answer, *password, *value;
    if (!r->gatewayId || !read_lines(r->gatewayId, &file)) return envelope(code, 504, "{}", "Gateway timed out");
    if (session_index(r->gatewayId) < 0) {
        sessions = realloc(sessions, (sessionCount + 1) * sizeof(char *));
        sessions[sessionCount++] = strdup(r->gatewayId);
        fprintf(stderr, "comlib: session to gateway %s opened\n", r->gatewayId);
    }
    char **line = find(&file, r->uri), **instPassword = find(&file, "/gateway/instPassword");
    const char *old = line ? value_of(*line, "value") : NULL, *new = value_of(r->json, "value");
    password = instPassword ? string_of(*instPassword, "value") : NULL;
    if ((!r->json || strcmp(r->uri, "/gateway/instPassword")) &&
        (!password || strcmp(password, r->userPassword ? r->userPassword : "")))
        answer = envelope(code, 401, "{}", "Unauthorized");
    else if (!line) answer = envelope(code, 404, "{}", "Not found");
    else if (!r->json) answer = envelope(code, 200, *line, "OK");
    else if (!strstr(*line, "\"writeable\":1") || !old || !new) answer = envelope(code, 403, "{}", "Forbidden");
    else if (asprintf(&value, "%.*s%.*s%s", (int)(old - *line), *line, (int)(value_end(new) - new), new, value_end(old)) < 0)
        answer = NULL;
    else {
        free(*line);
        *line = value;
        write_lines(r->gatewayId, &file);
        answer = envelope(code, 204, "{}", "No content");
    }
    free(password);
    free_lines(&file);
    return answer;
}

/* The push-notification backend stand-in: register, unregister and update device registrations. */
static char *push_backend(const request_t *r, int *code) {
    file_t file;
    const char *uuid = strstr(r->uri, "?uuid="), *status = "OK", *msg = "OK";
    char *appId = string_of(r->json, "appId"), *key = string_of(r->json, "deviceIdentificationKey");
    char *oldKey = string_of(r->json, "deviceIdentificationKeyOld"), *newKey = string_of(r->json, "deviceIdentificationKeyNew");
    char *entry = NULL, *answer;
    size_t changed = 0;
    if (uuid) uuid += strlen("?uuid=");
    read_lines("devices", &file);
    if (strstr(r->uri, "/updateDeviceGroup") ? !appId || !oldKey || !newKey : !uuid || !*uuid || !appId || !key) {
        status = "400";
        msg = "Missing field";
    } else if (strstr(r->uri, "/registerDevice") && asprintf(&entry, "%s %s %s", uuid, appId, key) >= 0) {
        file.lines = realloc(file.lines, (file.count + 1) * sizeof(char *));
        file.lines[file.count++] = entry;
        changed = 1;
    } else if (strstr(r->uri, "/unregisterDeviceGroup") && asprintf(&entry, "%s %s %s", uuid, appId, key) >= 0) {
        for (size_t i = 0; i < file.count; i++)
            if (!strcmp(file.lines[i], entry)) {
                free(file.lines[i]);
                file.lines[i] = NULL;
                changed++;
            }
        free(entry);
    } else if (strstr(r->uri, "/updateDeviceGroup") && asprintf(&entry, " %s %s", appId, oldKey) >= 0) {
        size_t suffix = strlen(entry);
        for (size_t i = 0; i < file.count; i++) {
            size_t length = strlen(file.lines[i]);
            char *updated;
            if (length > suffix && !strcmp(file.lines[i] + length - suffix, entry) &&
                asprintf(&updated, "%.*s %s %s", (int)(length - suffix), file.lines[i], appId, newKey) >= 0) {
                free(file.lines[i]);
                file.lines[i] = updated;
                changed++;
            }
        }
        free(entry);
    }
    if (changed) write_lines("devices", &file);
    else if (!strcmp(status, "OK")) {
        status = "404";
        msg = "No such device registration";
    }
    free_lines(&file);
    free(appId);
    free(key);
    free(oldKey);
    free(newKey);
    *code = 200;
    return asprintf(&answer, "{\"code\":\"200\",\"body\":{\"status\":\"%s\"},\"response\":\"OK\",\"msg\":\"%s\"}", status, msg) < 0
        ? NULL : answer;
}

static void *answer_request(void *argument) {
    request_t *r = argument;
    JNIEnv *env;
    int code = 0;
    pthread_mutex_lock(&files);
    char *answer = r->serviceType == SERVICE_TYPE_GSERVICE_OVER_XMPP ? push_backend(r, &code) : gateway(r, &code);
    pthread_mutex_unlock(&files);
    if ((*vm)->AttachCurrentThread(vm, (void **)&env, NULL) == JNI_OK) {
        jobject listener = (*env)->NewLocalRef(env, r->notifier->listener->self);
        if (listener && answer) {
            jstring json = (*env)->NewStringUTF(env, answer);
            (*env)->CallStaticVoidMethod(env, comLibJNI, code >= 200 && code <= 210 ? onSuccess : onError, listener, json);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
        }
        (*vm)->DetachCurrentThread(vm);
    }
    free(answer);
    free(r->uri);
    free(r->gatewayId);
    free(r->userPassword);
    free(r->json);
    free(r);
    return NULL;
}

/* Copies what the request needs, since the caller's objects may be gone when it is answered. */
static void send_request(JNIEnv *env, jstring uri, jlong user, jstring json, jlong notifier, jint serviceType) {
    pthread_t thread;
    request_t *r = calloc(1, sizeof(request_t));
    userdata_t *u = PTR(userdata_t, user);
    r->uri = copy_string(env, uri);
    r->gatewayId = u->gatewayId ? strdup(u->gatewayId) : NULL;
    r->userPassword = u->userPassword ? strdup(u->userPassword) : NULL;
    r->json = copy_string(env, json);
    r->serviceType = serviceType;
    r->notifier = PTR(notifier_t, notifier);
    if (!pthread_create(&thread, NULL, answer_request, r)) pthread_detach(thread);
}

JNIEXPORT void FN(GetJSONFromURI)(JNIEnv *env, jclass c, jstring uri, jlong user, jobject u, jlong notifier,
                                  jobject n, jint serviceType) {
    send_request(env, uri, user, NULL, notifier, serviceType);
}

JNIEXPORT void FN(PutJSONToURI)(JNIEnv *env, jclass c, jstring uri, jlong user, jobject u, jstring json,
                                jlong notifier, jobject n, jint serviceType) {
    send_request(env, uri, user, json, notifier, serviceType);
}

JNIEXPORT void FN(Disconnect)(JNIEnv *env, jclass c, jlong user, jobject u, jint serviceType) {
    const char *gatewayId = PTR(userdata_t, user)->gatewayId;
    pthread_mutex_lock(&files);
    int i = gatewayId ? session_index(gatewayId) : -1;
    if (i >= 0) {
        fprintf(stderr, "comlib: session to gateway %s closed\n", gatewayId);
        free(sessions[i]);
        sessions[i] = sessions[--sessionCount];
    }
    pthread_mutex_unlock(&files);
}
