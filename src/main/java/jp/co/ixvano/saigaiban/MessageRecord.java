/*
 * Plain holder of one message's id, phone number, file path, date and URL, as public fields with
 * no logic.
 */
package jp.co.ixvano.saigaiban;

public class MessageRecord {

    /**
     * No constructor sets the fields, so id starts at 0 and the strings start null.
     */
    public int id;
    
    public String phoneNumber;
    public String filePath;
    public String date;
    public String url;
}
