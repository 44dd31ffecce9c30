/*
 * Gson matches the snake_case field names to the JSON keys. New_AntiVirusManager counts an upload
 * as accepted only when response_code is 1 and md5 is not null.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * The scan service's answer to a file upload, parsed by Gson (ParseResponseForGson): the md5 the service computed
 * from the bytes it received, under which the report is then asked for.
 */
public class PostFileResponse {
    private int response_code;
    private String md5;
    private String resource;
    private String verbose_msg;

    public int getResponse_code() {
        return response_code;
    }

    public String getMd5() {
        return md5;
    }
}
