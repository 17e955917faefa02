/* Stand-in for the MSA OAID SDK's native library (libmsaoaidsec.so), which no registry serves. OaidManager.initOaid
   and the Baidu plugin load it with System.loadLibrary("msaoaidsec"); the Java stand-in in stubs/sdk/com/bun/miitmdid
   needs nothing from it. The build compiles it into target/native, surefire's java.library.path. */
int msaoaidsec_stand_in = 1;
