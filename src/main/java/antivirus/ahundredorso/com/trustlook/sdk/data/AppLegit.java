/*
 * Read-only record of a name, a digest and a LegitState, set once in the constructor and exposed
 * only through getters.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

public class AppLegit {
    private String name;
    private String digest;
    private LegitState legitState;

    public AppLegit(String name, String digest, LegitState legitState) {
        this.name = name;
        this.digest = digest;
        this.legitState = legitState;
    }

    public LegitState getLegitState() {
        return legitState;
    }

    public String getDigest() {
        return digest;
    }

    public String getName() {
        return name;
    }
}
