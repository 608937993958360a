// Stand-in for the CSJ/Pangle ad SDK's TTAdLoadType (shrunk to K1.r_2).
package K1;

public enum r_2 {
    LOAD
}
