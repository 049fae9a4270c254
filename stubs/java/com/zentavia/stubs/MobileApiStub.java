package com.zentavia.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zentavia.mobileapp.Entity.ATMCardCriteria;
import com.zentavia.mobileapp.Entity.ATMCardEntity;
import com.zentavia.mobileapp.Entity.ATMEntity;
import com.zentavia.mobileapp.Entity.AccountCriteria;
import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.AccountTransactionCriteria;
import com.zentavia.mobileapp.Entity.AccountstatmentCriteria;
import com.zentavia.mobileapp.Entity.BeneficiariesEntity;
import com.zentavia.mobileapp.Entity.BranchEntity;
import com.zentavia.mobileapp.Entity.ChequeBookCriteria;
import com.zentavia.mobileapp.Entity.ChequeBookEntity;
import com.zentavia.mobileapp.Entity.CurrencyModel;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.DetailAccount;
import com.zentavia.mobileapp.Entity.FullstatmentEntity;
import com.zentavia.mobileapp.Entity.LoginCriteria;
import com.zentavia.mobileapp.Entity.LoginEntity;
import com.zentavia.mobileapp.Entity.NewPasswordCriteria;
import com.zentavia.mobileapp.Entity.NewPasswordEntity;
import com.zentavia.mobileapp.Entity.TransferCriteria;
import com.zentavia.mobileapp.Entity.TransferEntity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the bank's Mobile API, which can't be had here. It serves POST {url()}Action with
 * the criteria as JSON and the session's "Token" header, keeps the bank in memory, seeded from
 * stubs/bank.json, and does the work itself: passwords (SHA-256 hex, as Shared.Encrypt sends
 * them), sessions, transfers, requests and statements. It binds 127.0.0.1 only.
 */
public class MobileApiStub {

    static class Customer { String CIF, Name, AName, LoginPassword, TransferPassword; }

    static class Movement { String Attr, Date, EDesc, ADesc; BigDecimal Amount; }

    static class News { String title, link, description, pubDate; }

    static class Bank {
        List<Customer> customers;
        List<CustAccount> accounts;
        List<BeneficiariesEntity> beneficiaries;
        List<Movement> movements;
        List<BranchEntity> branches;
        List<ATMEntity> atms;
        List<CurrencyModel> rates;
        List<News> news;
    }

    /** A status code and its body. */
    static class Reply {
        final int status;
        final String body;
        Reply(int status, String body) { this.status = status; this.body = body; }
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    final Gson gson = new Gson();
    final Bank bank;
    final HttpServer server;
    final Map<String, String> sessions = new HashMap<>();
    public final List<ChequeBookCriteria> chequeBookRequests = new ArrayList<>();
    public final List<ATMCardCriteria> cardRequests = new ArrayList<>();
    int nextCode = 1000;

    public MobileApiStub(int port) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs/bank.json")), StandardCharsets.UTF_8)) {
            bank = gson.fromJson(in, Bank.class);
        }
        // Passwords are kept as the app sends them.
        for (Customer c : bank.customers) {
            c.LoginPassword = sha256(c.LoginPassword);
            c.TransferPassword = sha256(c.TransferPassword);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Mobile/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Mobile/";
    }

    public void stop() {
        server.stop(0);
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring("/Mobile/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = ex.getRequestHeaders().getFirst("Token");
        Reply reply;
        try {
            reply = answer(action, body, token, sessions.get(token));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "");
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "News".equals(action) ? "application/rss+xml; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Reply answer(String action, String body, String token, String cif) {
        switch (action) {
            case "Login": return login(gson.fromJson(body, LoginCriteria.class));
            case "GetBranches": return ok(bank.branches);
            case "GetATMs": return ok(bank.atms);
            case "GetCurrencyRates": return ok(bank.rates);
            case "News": return new Reply(200, rss());
        }
        if (cif == null)
            return new Reply(401, "");
        switch (action) {
            case "Logout":
                sessions.remove(token);
                return ok(new Object());
            case "GetAccounts":
                return mine(cif, gson.fromJson(body, AccountSrvCriteria.class).CIF) ? ok(accountsOf(cif)) : new Reply(406, "");
            case "GetBeneficiaries":
                return mine(cif, gson.fromJson(body, AccountCriteria.class).CIF) ? ok(beneficiariesOf(cif)) : new Reply(406, "");
            case "CustomerTransfer": return transfer(cif, gson.fromJson(body, TransferCriteria.class));
            case "ChangePassword": return changePassword(cif, gson.fromJson(body, NewPasswordCriteria.class));
            case "ChequeBookRequest": return chequeBook(cif, gson.fromJson(body, ChequeBookCriteria.class));
            case "ATMCardRequest": return card(cif, gson.fromJson(body, ATMCardCriteria.class));
            case "FullAccountStatment": return statement(cif, gson.fromJson(body, AccountstatmentCriteria.class));
            case "GetLastTransactions": return lastTransactions(cif, gson.fromJson(body, AccountTransactionCriteria.class));
            default: return new Reply(404, "");
        }
    }

    Reply ok(Object entity) {
        return new Reply(200, gson.toJson(entity));
    }

    static boolean mine(String cif, String asked) {
        return cif.equals(asked);
    }

    Customer customer(String cif) {
        for (Customer c : bank.customers)
            if (c.CIF.equals(cif)) return c;
        return null;
    }

    CustAccount account(String attr) {
        for (CustAccount a : bank.accounts)
            if (a.Attr.equals(attr)) return a;
        return null;
    }

    List<CustAccount> accountsOf(String cif) {
        List<CustAccount> list = new ArrayList<>();
        for (CustAccount a : bank.accounts)
            if (a.CustCIF.equals(cif)) list.add(a);
        return list;
    }

    List<BeneficiariesEntity> beneficiariesOf(String cif) {
        List<BeneficiariesEntity> list = new ArrayList<>();
        for (BeneficiariesEntity b : bank.beneficiaries)
            if (b.CustID.equals(cif)) list.add(b);
        return list;
    }

    Reply login(LoginCriteria c) {
        Customer customer = customer(c.CIF);
        LoginEntity e = new LoginEntity();
        if (customer == null || !customer.LoginPassword.equals(c.Password)) {
            e.ErrEText = "Wrong customer ID or password";
            e.ErrAText = "رقم العميل أو كلمة المرور غير صحيحة";
            return new Reply(406, gson.toJson(e));
        }
        e.isDone = true;
        e.TokenID = UUID.randomUUID().toString();
        e.CustName = customer.Name;
        sessions.put(e.TokenID, customer.CIF);
        return ok(e);
    }

    Reply refuseTransfer(String eText, String aText) {
        TransferEntity e = new TransferEntity();
        e.ErrEText = eText;
        e.ErrAText = aText;
        return new Reply(406, gson.toJson(e));
    }

    Reply transfer(String cif, TransferCriteria c) {
        if (!mine(cif, c.CIF) || !customer(cif).TransferPassword.equals(c.TraPwd))
            return refuseTransfer("Wrong transfer password", "كلمة مرور التحويل غير صحيحة");
        CustAccount debit = account(c.AccountToDebited);
        CustAccount credit = account(c.AccountToCredited);
        if (debit == null || !debit.CustCIF.equals(cif))
            return refuseTransfer("The debit account is not yours", "حساب المدين ليس لك");
        boolean allowed = credit != null && credit != debit;
        if ("IntFund".equals(c.Srv))
            allowed &= credit != null && credit.CustCIF.equals(cif);
        else if ("ExtFund".equals(c.Srv))
            allowed &= beneficiariesOf(cif).stream().anyMatch(b -> b.Attr.equals(c.AccountToCredited));
        else if (!"QRFund".equals(c.Srv))
            allowed = false;
        if (!allowed)
            return refuseTransfer("No such account to credit", "حساب الدائن غير موجود");
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.AmountToTransferred);
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0)
            return refuseTransfer("Wrong amount", "مبلغ غير صحيح");
        if (debit.Balance.compareTo(amount) < 0)
            return refuseTransfer("Insufficient balance", "الرصيد غير كاف");
        debit.Balance = debit.Balance.subtract(amount);
        credit.Balance = credit.Balance.add(amount);
        record(debit.Attr, amount.negate(), "Transfer to " + credit.Attr, "تحويل إلى " + credit.Attr);
        record(credit.Attr, amount, "Transfer from " + debit.Attr, "تحويل من " + debit.Attr);
        TransferEntity e = new TransferEntity();
        e.isDone = true;
        e.TransactionCode = nextCode++;
        e.AccountToDebited = debit.Attr;
        e.AccountToCredited = credit.Attr;
        e.AmountToTransferred = amount.toPlainString();
        e.AvailableBalanceAfterOperation = debit.Balance.doubleValue();
        return ok(e);
    }

    void record(String attr, BigDecimal amount, String eDesc, String aDesc) {
        Movement m = new Movement();
        m.Attr = attr;
        m.Date = LocalDate.now().toString();
        m.Amount = amount;
        m.EDesc = eDesc;
        m.ADesc = aDesc;
        bank.movements.add(m);
    }

    Reply changePassword(String cif, NewPasswordCriteria c) {
        Customer customer = customer(cif);
        NewPasswordEntity e = new NewPasswordEntity();
        boolean login = c.PwdType == 70;
        String old = login ? customer.LoginPassword : c.PwdType == 80 ? customer.TransferPassword : null;
        if (!mine(cif, c.CIF) || old == null || !old.equals(c.OldPassword) || c.NewPassword == null) {
            e.ErrEText = "Wrong old password";
            e.ErrAText = "كلمة المرور القديمة غير صحيحة";
            return ok(e);
        }
        if (login) customer.LoginPassword = c.NewPassword;
        else customer.TransferPassword = c.NewPassword;
        e.isDone = true;
        return ok(e);
    }

    /** The account, when the request is the session's customer's and the account is theirs; else null. */
    CustAccount own(String cif, String askedCif, String attr) {
        CustAccount a = account(attr);
        return mine(cif, askedCif) && a != null && a.CustCIF.equals(cif) ? a : null;
    }

    /** Why a request for a branch service is refused (code, English, Arabic), or null. */
    String[] branchRequestRefusal(String cif, String askedCif, String attr, int branch) {
        if (own(cif, askedCif, attr) == null)
            return new String[] { "ACC", "The account is not yours", "الحساب ليس لك" };
        if (bank.branches.stream().noneMatch(b -> b.BranchCode.equals(String.valueOf(branch))))
            return new String[] { "BRN", "No such branch", "الفرع غير موجود" };
        return null;
    }

    Reply chequeBook(String cif, ChequeBookCriteria c) {
        ChequeBookEntity e = new ChequeBookEntity();
        String[] refusal = branchRequestRefusal(cif, c.CIF, c.Account, c.DestinationBranch);
        if (refusal != null) {
            e.ErrCode = refusal[0];
            e.ErrEText = refusal[1];
            e.ErrAText = refusal[2];
            return new Reply(406, gson.toJson(e));
        }
        chequeBookRequests.add(c);
        e.isDone = true;
        return ok(e);
    }

    Reply card(String cif, ATMCardCriteria c) {
        ATMCardEntity e = new ATMCardEntity();
        String[] refusal = branchRequestRefusal(cif, c.CIF, c.Account, c.DESTBRANCHCODE);
        if (refusal == null && (c.CARDHOLDERNAME == null || !c.CARDHOLDERNAME.matches("[a-zA-Z ]+")
                || !("Prim".equals(c.PrimSupp) || "Supp".equals(c.PrimSupp))))
            refusal = new String[] { "DAT", "Wrong card holder name or card kind", "اسم حامل البطاقة أو نوعها غير صحيح" };
        if (refusal != null) {
            e.ErrCode = refusal[0];
            e.ErrEText = refusal[1];
            e.ErrAText = refusal[2];
            return new Reply(406, gson.toJson(e));
        }
        cardRequests.add(c);
        e.isDone = true;
        e.ApplicatioID = cardRequests.size();
        e.ApplicationRef = nextCode++;
        return ok(e);
    }

    /** The account's movements, oldest first, each with the balance right after it. */
    List<Object[]> history(CustAccount a) {
        List<Movement> list = new ArrayList<>();
        for (Movement m : bank.movements)
            if (m.Attr.equals(a.Attr)) list.add(m);
        list.sort((x, y) -> x.Date.compareTo(y.Date));
        List<Object[]> rows = new ArrayList<>();
        BigDecimal balance = a.Balance;
        for (int i = list.size() - 1; i >= 0; i--) {
            rows.add(0, new Object[] { list.get(i), balance });
            balance = balance.subtract(list.get(i).Amount);
        }
        return rows;
    }

    static LocalDate day(java.util.Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    Reply statement(String cif, AccountstatmentCriteria c) {
        CustAccount a = own(cif, c.CIF, c.AccountRef);
        if (a == null)
            return new Reply(406, "");
        List<FullstatmentEntity> rows = new ArrayList<>();
        for (Object[] h : history(a)) {
            Movement m = (Movement) h[0];
            LocalDate date = LocalDate.parse(m.Date);
            if ((c.From != null && date.isBefore(day(c.From))) || (c.To != null && date.isAfter(day(c.To))))
                continue;
            FullstatmentEntity e = new FullstatmentEntity();
            e.TRANS_DATE = e.VALUE_DATE = date.format(DAY);
            e.Descreption = m.EDesc;
            e.DESCRIPTION_ARAB = m.ADesc;
            e.CV_AMOUNT = e.FC_AMOUNT = m.Amount.toPlainString();
            e.Balance = ((BigDecimal) h[1]).toPlainString();
            e.BRANCH_CODE = a.BranchCode;
            e.LINE_NO = String.valueOf(rows.size() + 1);
            rows.add(e);
        }
        if (c.Lastn != null && rows.size() > c.Lastn)
            rows = rows.subList(rows.size() - c.Lastn, rows.size());
        return rows.isEmpty() ? new Reply(404, "") : ok(rows);
    }

    Reply lastTransactions(String cif, AccountTransactionCriteria c) {
        CustAccount a = own(cif, c.CIF, c.AccountRef);
        if (a == null)
            return new Reply(406, "");
        List<DetailAccount> rows = new ArrayList<>();
        for (Object[] h : history(a)) {
            Movement m = (Movement) h[0];
            DetailAccount d = new DetailAccount();
            d.TransDate = d.ValueDate = LocalDate.parse(m.Date).format(DAY);
            d.Descreption = m.EDesc;
            d.DescreptionArab = m.ADesc;
            d.CvAmount = d.FcAmount = m.Amount.intValue();
            d.Balance = ((BigDecimal) h[1]).floatValue();
            rows.add(0, d);
        }
        if (rows.size() > 10)
            rows = rows.subList(0, 10);
        return rows.isEmpty() ? new Reply(404, "") : ok(rows);
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    String rss() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Bank news</title><link>https://bank.example/news</link><description>News</description>");
        for (News n : bank.news)
            sb.append("<item><title>").append(xml(n.title)).append("</title><link>").append(xml(n.link))
                    .append("</link><description>").append(xml(n.description)).append("</description><pubDate>")
                    .append(n.pubDate).append("</pubDate></item>");
        return sb.append("</channel></rss>").toString();
    }
}
