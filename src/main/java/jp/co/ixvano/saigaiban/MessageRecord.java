package jp.co.ixvano.saigaiban;

public class MessageRecord {

    public int priority;
    
    public String categoryName;
    public String title;
    public String text;
    public String subject;
}
