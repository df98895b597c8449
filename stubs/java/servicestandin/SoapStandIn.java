// Stand-in for the utility's five SOAP services (URLDetails), which can't be had here. It answers
// the operations the app calls from a plain text data file (see README), keeps registered users
// and complaints while it runs, and writes SMS messages to its output instead of sending them.
package servicestandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapStandIn {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Map<String, List<String>> OPERATIONS = new HashMap<String, List<String>>();

    static {
        OPERATIONS.put("/MobileappManageService/MobileappManage", Arrays.asList("checkIfUserExits",
                "validateConAccount", "createUser", "getuserDetails", "changePassword", "updateLDAPData",
                "loginUser"));
        OPERATIONS.put("/TrBillingWSService/TrBillingWS", Arrays.asList("getConsumption", "viewbillDetails",
                "createBill"));
        OPERATIONS.put("/TrComplainManageWSService/TrComplainManageWS", Arrays.asList("registerComplain",
                "docketList", "docketStatus"));
        OPERATIONS.put("/TrOnlinePayWSService/TrOnlinePayWS", Arrays.asList("fetchBilldetails",
                "fetchPayhistory"));
        OPERATIONS.put("/SendSMSService/SendSMS", Arrays.asList("sendTSECLSMS"));
    }

    /** consumer id to: name, address, category, load, billing pattern, installation no., office. */
    private final Map<String, String[]> consumers = new LinkedHashMap<String, String[]>();
    /** Records of the data file by kind; each starts with its consumer id. */
    private final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
    /** consumer id to: name, dob, question, answer, mobile, email, password, pin code. */
    private final Map<String, String[]> users = new HashMap<String, String[]>();
    /** Dockets: number, consumer id, date, close date, main category, sub-category, status, description. */
    private final List<String[]> dockets = new ArrayList<String[]>();
    private HttpServer server;

    public static void main(String[] args) throws Exception {
        SoapStandIn standIn = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("SOAP stand-in listening on http://127.0.0.1:" + standIn.port());
    }

    public static SoapStandIn start(int port, String dataFile) throws IOException {
        SoapStandIn standIn = new SoapStandIn();
        for (String kind : new String[]{"invoice", "consumption", "payment"}) {
            standIn.records.put(kind, new ArrayList<String[]>());
        }
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            String[] rest = Arrays.copyOfRange(fields, 1, fields.length);
            if (fields[0].equals("consumer")) {
                standIn.consumers.put(rest[0], Arrays.copyOfRange(rest, 1, rest.length));
            } else {
                standIn.records.get(fields[0]).add(rest);
            }
        }
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : OPERATIONS.keySet()) {
            standIn.server.createContext(path, standIn.new SoapHandler(OPERATIONS.get(path)));
        }
        standIn.server.createContext("/bill/", standIn.new BillHandler());
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    class SoapHandler implements HttpHandler {
        private final List<String> operations;

        SoapHandler(List<String> operations) {
            this.operations = operations;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String op;
            Map<String, String> values = new HashMap<String, String>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
                Element request = firstElement(body.getFirstChild());
                op = request.getLocalName();
                for (Element child = firstElement(request.getFirstChild()); child != null;
                     child = firstElement(child.getNextSibling())) {
                    values.put(child.getLocalName(), child.getTextContent());
                }
            } catch (Exception e) {
                send(exchange, 400, "text/plain", "Not a SOAP request: " + e);
                return;
            }
            if (!operations.contains(op)) {
                send(exchange, 404, "text/plain", "No operation " + op + " here");
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            StringBuilder xml = new StringBuilder("<S:Envelope xmlns:S=\"" + SOAP_NS + "\"><S:Body><ns2:" + op
                    + "Response xmlns:ns2=\"http://standin.local/\">");
            for (String value : answer(op, values, host)) {
                xml.append("<return>").append(value.replace("&", "&amp;").replace("<", "&lt;")
                        .replace(">", "&gt;")).append("</return>");
            }
            xml.append("</ns2:").append(op).append("Response></S:Body></S:Envelope>");
            send(exchange, 200, "text/xml; charset=utf-8", xml.toString());
        }
    }

    /** Serves the page of one invoice, whose address createBill answers. */
    class BillHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String invoiceId = exchange.getRequestURI().getPath().substring("/bill/".length());
            for (String[] invoice : records.get("invoice")) {
                if (invoice[1].equals(invoiceId)) {
                    send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Bill " + invoiceId
                            + "</h1><p>Consumer Id: " + invoice[0] + "</p><p>Invoice Date: " + invoice[2]
                            + "</p><p>Due Date: " + invoice[3] + "</p><p>Amount: " + invoice[4]
                            + "</p><p>Bill Month: " + invoice[5] + "</p><p>Status: " + invoice[6]
                            + "</p></body></html>");
                    return;
                }
            }
            send(exchange, 404, "text/plain", "No bill " + invoiceId);
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The user id the sign-up SMS gives is T followed by the consumer id. */
    private static String consumerOf(String id) {
        return id.startsWith("T") || id.startsWith("t") ? id.substring(1) : id;
    }

    private List<String[]> recordsOf(String kind, String consumerId) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] record : records.get(kind)) {
            if (record[0].equals(consumerId)) {
                found.add(record);
            }
        }
        return found;
    }

    private synchronized List<String> answer(String op, Map<String, String> v, String host) {
        List<String> out = new ArrayList<String>();
        if (op.equals("checkIfUserExits")) {
            out.add(users.containsKey(consumerOf(v.get("conID"))) ? "Y" : "N");
        } else if (op.equals("validateConAccount")) {
            String[] consumer = consumers.get(v.get("conId"));
            out.add(consumer == null ? "F" : consumer[0]);
        } else if (op.equals("createUser")) {
            String conId = v.get("conID");
            if (!consumers.containsKey(conId) || users.containsKey(conId)) {
                out.add("F");
            } else {
                users.put(conId, new String[]{v.get("name"), v.get("dob"), v.get("secQues"), v.get("securityAns"),
                        v.get("mobNum"), v.get("mailId"), v.get("pwd"), v.get("pinCode")});
                out.add("Success#T" + conId);
            }
        } else if (op.equals("loginUser")) {
            String conId = consumerOf(v.get("userId"));
            String[] user = users.get(conId);
            out.add(user != null && user[6].equals(v.get("password")) ? "Success#" + conId : "F");
        } else if (op.equals("getuserDetails")) {
            String[] consumer = consumers.get(v.get("conId"));
            if (consumer != null) {
                String[] user = users.get(v.get("conId"));
                out.addAll(Arrays.asList(consumer).subList(0, 6));
                for (int i : new int[]{1, 7, 5, 4}) {
                    out.add(user == null ? "NA" : user[i]);
                }
            }
        } else if (op.equals("changePassword")) {
            String[] user = users.get(consumerOf(v.get("conId")));
            if (user != null && user[2].equals(v.get("seqQues")) && user[3].equals(v.get("seqAns"))) {
                user[6] = v.get("password");
                out.add("Success");
            } else {
                out.add("Security Question / Answer Mismatch");
            }
        } else if (op.equals("updateLDAPData")) {
            String[] user = users.get(v.get("conId"));
            if (user == null) {
                out.add("FALSE");
            } else {
                user[4] = v.get("mobileNumber");
                user[5] = v.get("emailId");
                user[2] = v.get("seqQues");
                user[3] = v.get("seqAnswer");
                user[1] = v.get("dob");
                out.add("TRUE");
            }
        } else if (op.equals("viewbillDetails")) {
            for (String[] invoice : recordsOf("invoice", v.get("consumerId"))) {
                out.addAll(Arrays.asList(invoice[1], invoice[3], invoice[4], invoice[2]));
            }
        } else if (op.equals("createBill")) {
            String address = "Please try after sometime";
            for (String[] invoice : recordsOf("invoice", v.get("consumerId"))) {
                if (invoice[1].equals(v.get("invoiceId"))) {
                    address = "http://" + host + "/bill/" + invoice[1];
                }
            }
            out.add(address);
        } else if (op.equals("getConsumption")) {
            for (String[] month : recordsOf("consumption", v.get("conId"))) {
                out.addAll(Arrays.asList(month).subList(1, 8));
            }
            if (out.isEmpty()) {
                out.add("NO_CONSUMPTION");
            }
        } else if (op.equals("fetchBilldetails")) {
            String conId = v.get("conID");
            for (String[] invoice : recordsOf("invoice", conId)) {
                if (invoice[6].equals("UNPAID")) {
                    out.addAll(Arrays.asList(conId, consumers.get(conId)[0], invoice[1], invoice[2], invoice[3],
                            invoice[4], invoice[5], consumers.get(conId)[6], invoice[6]));
                    break;
                }
            }
            if (out.isEmpty()) {
                out.add("NO OUTSTANDING");
            }
        } else if (op.equals("fetchPayhistory")) {
            for (String[] payment : recordsOf("payment", v.get("conId"))) {
                out.addAll(Arrays.asList(payment).subList(1, 5));
            }
        } else if (op.equals("registerComplain")) {
            if (!consumers.containsKey(v.get("conID"))) {
                out.add("F");
            } else {
                String number = String.valueOf(100001 + dockets.size());
                dockets.add(new String[]{number, v.get("conID"), new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
                        "NA", v.get("mainCat"), v.get("subCat"), "OPEN", v.get("probDesc")});
                out.add(number);
            }
        } else if (op.equals("docketList")) {
            for (String[] docket : dockets) {
                if (docket[1].equals(v.get("conID"))) {
                    out.addAll(Arrays.asList(docket[0], docket[2], docket[6]));
                }
            }
            if (out.isEmpty()) {
                out.add("NA");
            }
        } else if (op.equals("docketStatus")) {
            String status = "NA";
            for (String[] docket : dockets) {
                if (docket[0].equals(v.get("docketNumber"))) {
                    status = docket[0] + "#" + docket[2] + "#" + docket[3] + "#" + docket[4] + "#" + docket[5]
                            + "#" + docket[6] + "#" + docket[7];
                }
            }
            out.add(status);
        } else if (op.equals("sendTSECLSMS")) {
            System.out.println("SMS to " + v.get("mobNum") + ": " + v.get("msg"));
            out.add("Success");
        }
        return out;
    }
}
