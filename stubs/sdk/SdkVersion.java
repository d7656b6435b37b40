// Stand-in for kotlin-stdlib's ReflectSdkVersion: no SDK version read by reflection.
package sdk;

public final class SdkVersion {
    public static Integer apiLevel;
}
