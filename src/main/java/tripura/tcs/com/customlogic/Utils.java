package tripura.tcs.com.customlogic;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * The class contain all common implementation.
 *
 */
public class Utils {
    /**
     * @param httpResponse : Response from Soap call.
     * @return the body of {@code httpResponse} as a string, or an empty string on failure
     */
    public String readResponse(final HttpResponse httpResponse){
        // Any failure, including a missing entity, is logged and turned into an empty string, so
        // callers cannot tell a failed read from an empty body.
        try {
            InputStream inputStream = httpResponse.getEntity().getContent();
            // The reader uses the platform default charset, not the charset the response declares.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String bufferedStrChunk;
            // readLine strips line breaks, so a multi-line body comes back joined into one line.
            while((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuffer.append(bufferedStrChunk);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Method transform the full month name into its short form.
     * @param monthYear : Month need to be modify
     * @return modified value after convert into required format
     * (i.e Jan,2017)
     */
    public String modifiedMonth(final String monthYear) {
        String month ="";
        // Only the text before the first comma is mapped. An input without a comma makes the
        // index-1 access below throw ArrayIndexOutOfBoundsException.
        final String[] spilitedvalue = monthYear.split(",");
        // A name that matches no month leaves month empty, so "Foo,2017" becomes ",2017".
        if (spilitedvalue[0].equalsIgnoreCase("January")){
            month = "Jan";
        } else if (spilitedvalue[0].equalsIgnoreCase("February")){
            month ="Feb";
        } else if (spilitedvalue[0].equalsIgnoreCase("March")){
            month ="Mar";
        } else if (spilitedvalue[0].equalsIgnoreCase("April")){
            month ="Apr";
        } else if (spilitedvalue[0].equalsIgnoreCase("May")){
            month ="May";
        } else if (spilitedvalue[0].equalsIgnoreCase("June")){
            month ="Jun";
        } else if (spilitedvalue[0].equalsIgnoreCase("July")){
            month ="Jul";
        } else if (spilitedvalue[0].equalsIgnoreCase("August")){
            month ="Aug";
        } else if (spilitedvalue[0].equalsIgnoreCase("September")){
            month ="Sep";
        } else if (spilitedvalue[0].equalsIgnoreCase("October")){
            month ="Oct";
        } else if (spilitedvalue[0].equalsIgnoreCase("November")){
            month ="Nov";
        } else if (spilitedvalue[0].equalsIgnoreCase("December")){
            month ="Dec";
        }
        // The year part is kept as given, including any leading space: "January, 2017" becomes
        // "Jan, 2017".
        return month+","+spilitedvalue[1];
    }
}
