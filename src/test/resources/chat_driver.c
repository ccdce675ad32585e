/* Test driver for the generated Chat.c: "write FILE" writes the test message with the Chat_
 * functions, "read FILE" prints each call that Chat_read reads, one a line, as the Java test does. */
#include <inttypes.h>
#include <stdio.h>
#include <string.h>
#include "Chat.h"

static void hello(void *context, const char *user, int8_t flags) {
	printf("hello[%s, %d]\n", user, flags);
}

static void say(void *context, const char *text, int64_t time, const char *const *tags, int32_t tags_count) {
	printf("say[%s, %" PRId64 ", [", text, time);
	for (int32_t i = 0; i < tags_count; i++)
		printf(i ? ", %s" : "%s", tags[i]);
	printf("]]\n");
}

static void scores(void *context, int32_t const *values, int32_t values_count, double mean, float weight) {
	printf("scores[[");
	for (int32_t i = 0; i < values_count; i++)
		printf(i ? ", %" PRId32 : "%" PRId32, values[i]);
	printf("], %g, %g]\n", mean, weight);
}

static void bye(void *context) {
	printf("bye[]\n");
}

int main(int argc, char **argv) {
	if (argc != 3)
		return 2;
	if (strcmp(argv[1], "read") == 0) {
		FILE *in = fopen(argv[2], "rb");
		Chat_listener listener = { hello, say, scores, bye };
		return in == NULL || Chat_read(in, &listener, NULL) ? 1 : 0;
	}
	FILE *out = fopen(argv[2], "wb");
	const char *tags[] = { "a", "b" };
	int32_t values[] = { 3, -4 };
	return out == NULL || Chat_hello(out, "ann", -5) || Chat_say(out, "hi \xc3\xa9", 1234567890123LL, tags, 2)
			|| Chat_scores(out, values, 2, 3.5, 2.25f) || Chat_bye(out) || fclose(out) ? 1 : 0;
}
