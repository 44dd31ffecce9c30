package antivirus.ahundredorso.com.antivirusone.view.countview;

/**
 * Implementations build the shown text from the split number parts.
 */
public interface Formatter {

    /**
     * Formats the number to be shown.
     *
     * @param value the integers part string
     * @param decimalValue the decimal part string
     * @param finalNumber the number being shown
     */
    public String format(String value, String decimalValue, float finalNumber);

}
