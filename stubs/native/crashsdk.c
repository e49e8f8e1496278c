int crashsdk_placeholder(void) { return 0; }
