// Stand-in for the CSJ ad SDK's init config of a custom ADN
package custom;

public class CustomInitConfig {
}
