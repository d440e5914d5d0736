/* Stand-in for the native video library (libffmpeg / libffmpegv6) that MainActivity loads:
   it exports nothing; it only lets System.loadLibrary find a library of that name. */
int ffmpeg_stub_loaded(void) { return 1; }
