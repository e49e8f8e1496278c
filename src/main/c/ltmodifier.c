/*
 * Native side of com.minevik.jni.LTModifierJni. A target is the process whose command line
 * (argv[0]) is the appId given to initWork. searchValue keeps the address of every aligned 4-byte
 * little-endian match in the target's readable and writable mappings (/proc/<pid>/maps, read
 * through /proc/<pid>/mem); searchValueByLast keeps those that now hold the new value. The values
 * of an LTScanResult are indexes into these kept hits (an address does not fit in a Java int), and
 * modifyValue's offset is such an index. A search or narrow that finds nothing leaves the kept
 * hits as they were, as the Java side keeps its cached result then. Errors give -1 or an empty
 * result.
 */
#define _FILE_OFFSET_BITS 64    /* addresses as pread offsets on 32-bit too */
#include <jni.h>
#include <dirent.h>
#include <fcntl.h>
#include <limits.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <unistd.h>

#define MAX_RET 100        /* hit indexes handed back in one result */
#define CHUNK (1 << 20)    /* bytes read from the target at a time */

typedef struct target {
	char *name;
	pid_t pid;
	uint64_t *hits;        /* addresses in the target */
	size_t count;
	size_t cap;
	struct target *next;
} target;

static target *targets;

static target *find_target(JNIEnv *env, jstring appId, int create)
{
	const char *name;
	target *t;

	if (appId == NULL)
		return NULL;
	name = (*env)->GetStringUTFChars(env, appId, NULL);
	if (name == NULL)
		return NULL;
	for (t = targets; t != NULL; t = t->next)
		if (strcmp(t->name, name) == 0)
			break;
	if (t == NULL && create) {
		t = calloc(1, sizeof(*t));
		if (t != NULL && (t->name = strdup(name)) == NULL) {
			free(t);
			t = NULL;
		}
		if (t != NULL) {
			t->next = targets;
			targets = t;
		}
	}
	(*env)->ReleaseStringUTFChars(env, appId, name);
	return t;
}

/* The process whose argv[0] is name, or -1. */
static pid_t find_pid(const char *name)
{
	DIR *dir = opendir("/proc");
	struct dirent *e;
	pid_t found = -1, self = getpid();
	char path[64], buf[4096];

	if (dir == NULL)
		return -1;
	while (found < 0 && (e = readdir(dir)) != NULL) {
		char *end;
		long pid = strtol(e->d_name, &end, 10);
		int fd;
		ssize_t n;

		if (*end != '\0' || pid <= 0 || pid == self)
			continue;
		snprintf(path, sizeof(path), "/proc/%ld/cmdline", pid);
		fd = open(path, O_RDONLY);
		if (fd < 0)
			continue;
		n = read(fd, buf, sizeof(buf) - 1);
		close(fd);
		if (n <= 0)
			continue;
		buf[n] = '\0';
		if (strcmp(buf, name) == 0)
			found = (pid_t)pid;
	}
	closedir(dir);
	return found;
}

static int open_mem(pid_t pid, int flags)
{
	char path[64];

	snprintf(path, sizeof(path), "/proc/%d/mem", (int)pid);
	return open(path, flags);
}

static int32_t le32(const unsigned char *p)
{
	return (int32_t)((uint32_t)p[0] | (uint32_t)p[1] << 8 | (uint32_t)p[2] << 16 | (uint32_t)p[3] << 24);
}

static int push_hit(uint64_t **hits, size_t *count, size_t *cap, uint64_t addr)
{
	if (*count == *cap) {
		size_t ncap = *cap ? *cap * 2 : 1024;
		uint64_t *n = realloc(*hits, ncap * sizeof(**hits));

		if (n == NULL)
			return -1;
		*hits = n;
		*cap = ncap;
	}
	(*hits)[(*count)++] = addr;
	return 0;
}

/* Replaces t's kept hits with the new list when it holds any, else drops the new list. */
static void keep_hits(target *t, uint64_t *hits, size_t count, size_t cap)
{
	if (count == 0) {
		free(hits);
		return;
	}
	free(t->hits);
	t->hits = hits;
	t->count = count;
	t->cap = cap;
}

/* LTScanResult(total, retcount, values) with values 0..retcount-1, indexes into the kept hits. */
static jobject make_result(JNIEnv *env, size_t total)
{
	jint count = total < MAX_RET ? (jint)total : MAX_RET;
	jint idx[MAX_RET];
	jintArray values;
	jclass cls;
	jmethodID ctor;
	jint i;

	for (i = 0; i < count; i++)
		idx[i] = i;
	values = (*env)->NewIntArray(env, count);
	if (values == NULL)
		return NULL;
	(*env)->SetIntArrayRegion(env, values, 0, count, idx);
	cls = (*env)->FindClass(env, "com/minevik/jni/LTScanResult");
	if (cls == NULL)
		return NULL;
	ctor = (*env)->GetMethodID(env, cls, "<init>", "(II[I)V");
	if (ctor == NULL)
		return NULL;
	return (*env)->NewObject(env, cls, ctor, total > INT_MAX ? INT_MAX : (jint)total, count, values);
}

/* Returns 0 with root, -1 without; the memory work relies on what the kernel allows. */
JNIEXPORT jint JNICALL Java_com_minevik_jni_LTModifierJni_initServer(JNIEnv *env, jobject obj, jint hasRoot)
{
	return hasRoot ? 0 : -1;
}

/* Finds the process named packageName and keeps its pid for that appId; returns the pid or -1. */
JNIEXPORT jint JNICALL Java_com_minevik_jni_LTModifierJni_initWork(JNIEnv *env, jobject obj, jstring packageName)
{
	target *t = find_target(env, packageName, 1);
	pid_t pid;

	if (t == NULL)
		return -1;
	pid = find_pid(t->name);
	if (pid != t->pid)
		t->count = 0;    /* hits of another process */
	t->pid = pid;
	return pid;
}

JNIEXPORT jobject JNICALL Java_com_minevik_jni_LTModifierJni_searchValue(JNIEnv *env, jobject obj, jstring appId, jint value)
{
	target *t = find_target(env, appId, 0);
	uint64_t *hits = NULL;
	size_t count = 0, cap = 0;
	unsigned char *buf;
	char line[512];
	FILE *maps;
	int fd, full = 0;

	if (t == NULL || t->pid <= 0)
		return make_result(env, 0);
	snprintf(line, sizeof(line), "/proc/%d/maps", (int)t->pid);
	maps = fopen(line, "r");
	if (maps == NULL)
		return make_result(env, 0);
	fd = open_mem(t->pid, O_RDONLY);
	buf = malloc(CHUNK);
	if (fd < 0 || buf == NULL) {
		if (fd >= 0)
			close(fd);
		free(buf);
		fclose(maps);
		return make_result(env, 0);
	}
	while (!full && fgets(line, sizeof(line), maps) != NULL) {
		unsigned long long start, end, addr;
		char perms[8];

		if (strchr(line, '\n') == NULL) {    /* skip the rest of a long line */
			int c;
			while ((c = fgetc(maps)) != EOF && c != '\n')
				;
		}
		if (sscanf(line, "%llx-%llx %7s", &start, &end, perms) != 3)
			continue;
		if (perms[0] != 'r' || perms[1] != 'w')
			continue;
		for (addr = start; !full && addr < end; addr += CHUNK) {
			size_t len = end - addr < CHUNK ? (size_t)(end - addr) : CHUNK;
			ssize_t n = pread(fd, buf, len, (off_t)addr);
			ssize_t i;

			for (i = 0; i + 4 <= n; i += 4)
				if (le32(buf + i) == value && push_hit(&hits, &count, &cap, addr + i) < 0) {
					full = 1;
					break;
				}
		}
	}
	free(buf);
	close(fd);
	fclose(maps);
	keep_hits(t, hits, count, cap);
	return make_result(env, count);
}

JNIEXPORT jobject JNICALL Java_com_minevik_jni_LTModifierJni_searchValueByLast(JNIEnv *env, jobject obj, jstring appId, jint value)
{
	target *t = find_target(env, appId, 0);
	uint64_t *hits = NULL;
	size_t count = 0, cap = 0, i;
	unsigned char b[4];
	int fd;

	if (t == NULL || t->pid <= 0 || t->count == 0)
		return make_result(env, 0);
	fd = open_mem(t->pid, O_RDONLY);
	if (fd < 0)
		return make_result(env, 0);
	for (i = 0; i < t->count; i++)
		if (pread(fd, b, 4, (off_t)t->hits[i]) == 4 && le32(b) == value
				&& push_hit(&hits, &count, &cap, t->hits[i]) < 0)
			break;
	close(fd);
	keep_hits(t, hits, count, cap);
	return make_result(env, count);
}

/* Writes value at the kept hit number offset; 0 when written, -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_minevik_jni_LTModifierJni_modifyValue(JNIEnv *env, jobject obj, jstring appId, jint offset, jint value)
{
	target *t = find_target(env, appId, 0);
	uint32_t v = (uint32_t)value;
	unsigned char b[4] = { v & 0xff, (v >> 8) & 0xff, (v >> 16) & 0xff, v >> 24 };
	ssize_t n;
	int fd;

	if (t == NULL || t->pid <= 0 || offset < 0 || (size_t)offset >= t->count)
		return -1;
	fd = open_mem(t->pid, O_WRONLY);
	if (fd < 0)
		return -1;
	n = pwrite(fd, b, 4, (off_t)t->hits[offset]);
	close(fd);
	return n == 4 ? 0 : -1;
}
