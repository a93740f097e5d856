/*
 * Stand-in for the TV receiver behind libremotedroid-jni (a device): JniConnector.setValueStr
 * appends "id duration value" as one line to the file named by the environment variable
 * REMOTE_CONTROL_LOG, else prints it to standard output.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT void JNICALL Java_com_valreren_remotecontrol_JniConnector_setValueStr(
		JNIEnv *env, jclass cls, jint id, jint duration, jstring value)
{
	const char *path = getenv("REMOTE_CONTROL_LOG");
	FILE *out = path != NULL ? fopen(path, "a") : stdout;
	const char *text;

	if (out == NULL) {
		perror(path);
		return;
	}
	text = (*env)->GetStringUTFChars(env, value, NULL);
	fprintf(out, "%d %d %s\n", (int) id, (int) duration, text);
	(*env)->ReleaseStringUTFChars(env, value, text);
	if (out == stdout)
		fflush(out);
	else
		fclose(out);
}
