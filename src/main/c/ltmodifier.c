int lt_placeholder(void) { return 0; }
