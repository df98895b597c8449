package tripura.tcs.com.staticrefrence;

/**
 * This class contains the URLs or static value.
 *
 */
public class URLDetails {
    //Bill Service URL
    public static String billingService = "https://www.power-utility.example/TrBillingWSService/TrBillingWS?wsdl";

    /**
     * This is a table name, not a URL, even though it sits among the service endpoints.
     */
    public static String userTable = "user_details";

    //User management Service URL
    public static String manageUser = "https://www.power-utility.example/MobileappManageService/MobileappManage?wsdl";

    //Complain Docket Management Service URL
    public static String docketService = "https://www.power-utility.example/TrComplainManageWSService/TrComplainManageWS?wsdl";

    //Payment service URL
    public static String paymentService = "https://www.power-utility.example/TrOnlinePayWSService/TrOnlinePayWS?wsdl";

    //Send SMS Service service URL
    public static String sendSMSService = "https://www.power-utility.example/SendSMSService/SendSMS?wsdl";
}
