/* Stand-in for the crash SDK's native library (outside code): loads and reports its version. */
int crashsdk_version(void) { return 1; }
