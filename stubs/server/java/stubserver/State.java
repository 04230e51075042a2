// Stand-in for the app's backend, which can't be had: the in-memory state and the rules of every
// deliveryman/app/... path the app posts to, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class State {

    /** One answer: the envelope's status, message and data. */
    record Reply(int status, String message, Object data) {
    }

    /** A posted file part. */
    record Upload(String filename, byte[] bytes) {
    }

    // Seed shapes (Gson fills them by field name). Times in the seed are minutes from the server's
    // start, negative in the past; they are turned into epoch milliseconds on load.
    static class Courier {
        long id;
        String mobile, password, pay_password, identity_card_img, portrait, status = "1", work_status = "1";
        String name = "", identity_card = "", remarks = "", province_id = "", city_id = "", county_id = "";
        double score = 5, lat, lng;
        BigDecimal amount = BigDecimal.ZERO;
        List<Integer> order_type;
        List<Card> cards = new ArrayList<>();
        transient long payCheckedAt;
    }

    static class Card {
        long id, bank_id;
        String code;
    }

    static class Order {
        long id, add, rob_until, arrive;
        int type, status;
        String number, code, courier, send_user, send_mobile, send_address, send_to_user, send_to_mobile,
                send_to_address, remark = "", ab_content;
        double latitude, longitude, send_to_latitude, send_to_longitude;
        BigDecimal income;
        List<Goods> product = new ArrayList<>();
        Long done, ab_at, ab_type;
    }

    record Goods(String name, int num, BigDecimal price) {
    }

    record TypeItem(int type, String name) {
    }

    record Reason(long id, String label) {
    }

    record Bank(long id, String name, String color) {
    }

    record Region(long id, long pid, String name) {
    }

    static class Msg {
        long id, at;
        int type;
        Long order_id;
        String mobile, title, content;
        boolean read;
    }

    record Capital(long id, long at, String mobile, String type, String title, BigDecimal amount) {
    }

    record Feedback(long id, long at, String mobile, String content, String reply) {
    }

    record Update(int version_code, String version_name, String url, String content) {
    }

    static class Seed {
        List<Courier> couriers;
        List<Order> orders;
        List<TypeItem> order_types;
        List<Reason> abnormal_reasons;
        List<Bank> banks;
        List<Region> regions;
        List<Msg> messages;
        List<Capital> capital;
        List<Feedback> feedback;
        Map<String, String> texts, share;
        Update update;
        String customer_tel, postion_time;
    }

    private static final int PAGE = 10;
    private static final long MIN = 60_000L;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] STATUS_SHOW = {"", "待抢单", "待取货", "配送中", "已送达"};
    private static final Reply LOGGED_OUT = new Reply(0, "您未登录或登录已失效，请重新登录", Map.of("error_code", "00001"));

    private final Seed db;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, expiry millis}
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private String lastCaptcha;
    private long nextId = 10_000;

    State(Seed seed) {
        db = seed;
        long t = System.currentTimeMillis();
        for (Order o : db.orders) {
            o.add = t + o.add * MIN;
            o.rob_until = t + o.rob_until * MIN;
            o.arrive = t + o.arrive * MIN;
            o.done = at(t, o.done);
            o.ab_at = at(t, o.ab_at);
        }
        db.messages.forEach(m -> m.at = t + m.at * MIN);
        db.capital.replaceAll(c -> new Capital(c.id(), t + c.at() * MIN, c.mobile(), c.type(), c.title(), c.amount()));
        db.feedback.replaceAll(f -> new Feedback(f.id(), t + f.at() * MIN, f.mobile(), f.content(),
                f.reply() == null ? "" : f.reply()));
    }

    private static Long at(long start, Long minutes) {
        return minutes == null ? null : start + minutes * MIN;
    }

    synchronized String lastSmsCode(String mobile) {
        String[] s = sms.get(mobile);
        return s == null ? null : s[0];
    }

    /** The back office's review of a pending certification: null when done, else why it was refused. */
    synchronized String review(String mobile, boolean pass, String reason) {
        Courier c = courier(mobile);
        if (c == null) return "该手机号未注册";
        if (!"5".equals(c.status)) return "该配送员没有待审核的认证";
        if (!pass && (reason == null || reason.trim().isEmpty())) return "请填写未通过的原因";
        c.status = pass ? "2" : "3";
        c.remarks = pass ? "" : reason.trim();
        message(c, 1, null, pass ? "认证审核通过" : "认证审核未通过",
                pass ? "您提交的认证信息已审核通过，可以开工接单了。" : "您提交的认证信息未通过审核，原因：" + c.remarks);
        return null;
    }

    /** The code of the captcha with this key, or of the one handed out last when key is null. */
    synchronized String captchaCode(String key) {
        return captchas.get(key == null ? lastCaptcha : key);
    }

    synchronized Bank bank(long id) {
        return db.banks.stream().filter(b -> b.id() == id).findFirst().orElse(null);
    }

    /** The answer to a posted path (without deliveryman/app/), or null for a path it doesn't know. */
    synchronized Reply handle(String path, Map<String, String> q, Map<String, Upload> files, String base) {
        Reply open = open(path, q, base);
        if (open != null || !path.startsWith("user/") && !path.startsWith("order/")) return open;
        Long id = sessions.get(s(q, "sessionid"));
        Courier me = id == null ? null : db.couriers.stream().filter(c -> c.id == id).findFirst().orElse(null);
        if (me == null) return LOGGED_OUT;
        return path.startsWith("order/") ? order(path, me, q) : member(path, me, q, files, base);
    }

    // ---- paths without a session ----

    private Reply open(String path, Map<String, String> q, String base) {
        switch (path) {
            case "common/captcha": {
                String key = token();
                captchas.put(key, String.format("%04d", random.nextInt(10_000)));
                lastCaptcha = key;
                return ok(map("key", key, "image", base + "captcha/" + key + ".png"));
            }
            case "common/agreement":
            case "common/aboutBs":
            case "common/withdraw":
                return ok(db.texts.get(path.substring(7)));
            case "common/getCustomerTel":
                return ok(map("tel", db.customer_tel));
            case "common/getSharp": {
                Map<String, Object> m = new LinkedHashMap<>(db.share);
                m.put("sharp_icon", base + "img/share.png");
                return ok(m);
            }
            case "common/getArea":
                return ok(db.regions.stream().filter(r -> String.valueOf(r.pid()).equals(s(q, "pid")))
                        .map(r -> map("id", String.valueOf(r.id()), "name", r.name())).collect(Collectors.toList()));
            case "common/getBanks":
                return ok(db.banks.stream().map(b -> map("id", String.valueOf(b.id()), "name", b.name(),
                        "icon", base + "bank/" + b.id() + ".png")).collect(Collectors.toList()));
            case "common/update":
                return ok(db.update);
            case "user/getVerifyCode":
                return sendSms(q);
            case "user/verifyMobileCode":
                return done(checkSms(s(q, "mobile"), s(q, "code"), false), "验证成功");
            case "user/register":
            case "user/forgetPassword": {
                boolean reg = path.equals("user/register");
                String mobile = s(q, "mobile"), pwd = s(q, "password");
                Courier c = courier(mobile);
                if (reg && c != null) return no("该手机号已注册");
                if (!reg && c == null) return no("该手机号未注册");
                if (pwd.length() < 6) return no("密码不能少于6位");
                if (!pwd.equals(s(q, "re_password"))) return no("密码输入不一致，请重新输入");
                String err = checkSms(mobile, s(q, "code"), true);
                if (err != null) return no(err);
                if (reg) {
                    c = new Courier();
                    c.id = ++nextId;
                    c.mobile = mobile;
                    c.order_type = db.order_types.stream().map(TypeItem::type).collect(Collectors.toList());
                    db.couriers.add(c);
                } else {
                    long cid = c.id; // a new password ends the courier's sessions
                    sessions.values().removeIf(v -> v == cid);
                }
                c.password = pwd;
                return done(null, reg ? "注册成功" : "密码修改成功");
            }
            case "user/login": {
                Courier c = courier(s(q, "mobile"));
                if (c == null) return no("该手机号未注册");
                if (!c.password.equals(s(q, "password"))) return no("密码错误");
                String sid = token();
                sessions.put(sid, c.id);
                return new Reply(1, "登录成功", map("sessionid", sid, "push_code", "courier" + c.id));
            }
            case "admin/review": // the back office
                return done(review(s(q, "mobile"), "1".equals(s(q, "pass")), q.get("reason")), "审核完成");
            default:
                return null;
        }
    }

    private Reply sendSms(Map<String, String> q) {
        String mobile = s(q, "mobile"), type = s(q, "type"), key = s(q, "key");
        if (!mobile.matches("1\\d{10}")) return no("请输入正确的手机号");
        Courier c = courier(mobile);
        if ("1".equals(type) && c != null) return no("该手机号已注册");
        if (!"1".equals(type) && c == null) return no("该手机号未注册");
        if (!key.isEmpty() || !"3".equals(type)) {
            // Registration (1) and password reset (2) need the picture code; a picture is good once.
            String want = captchas.get(key);
            if (want == null) return no("图形验证码已失效，请点击图片刷新");
            if (!want.equalsIgnoreCase(s(q, "code"))) return no("图形验证码错误");
            captchas.remove(key);
        } else if (!Long.valueOf(c.id).equals(sessions.get(s(q, "sessionid")))) {
            return LOGGED_OUT; // pay password (3) without a picture: the courier's own session stands for it
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * MIN)});
        System.out.println("[SMS] " + mobile + " 验证码 " + code + "，10分钟内有效");
        return done(null, "验证码已发送");
    }

    private String checkSms(String mobile, String code, boolean use) {
        String[] s = sms.get(mobile);
        if (code.isEmpty()) return "请输入短信验证码";
        if (s == null || Long.parseLong(s[1]) < System.currentTimeMillis()) return "短信验证码已失效，请重新获取";
        if (!s[0].equals(code)) return "短信验证码错误";
        if (use) sms.remove(mobile);
        return null;
    }

    // ---- the courier's own paths ----

    private Reply member(String path, Courier me, Map<String, String> q, Map<String, Upload> files, String base) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "user/auth": {
                if ("2".equals(me.status)) return no("您已通过认证");
                if ("5".equals(me.status)) return no("认证信息审核中，请耐心等待");
                if ("4".equals(me.status)) return no("账号已停用");
                String name = s(q, "name"), card = s(q, "identity_card").toUpperCase();
                Region county = region(s(q, "county_id")), city = region(s(q, "city_id")), prov = region(s(q, "province_id"));
                if (name.isEmpty()) return no("请输入真实姓名");
                if (!card.matches("\\d{17}[\\dX]")) return no("请输入正确的身份证号");
                if (county == null || city == null || prov == null || county.pid() != city.id() || city.pid() != prov.id()) {
                    return no("请选择所在地区");
                }
                if (files.isEmpty()) return no("请上传身份证照片");
                Upload img = files.getOrDefault("identity_card_img", files.values().iterator().next());
                me.identity_card_img = store(img); // front, then the back: the app splits them at the comma
                if (files.containsKey("identity_card_img_back") && img != files.get("identity_card_img_back")) {
                    me.identity_card_img += "," + store(files.get("identity_card_img_back"));
                }
                me.name = name;
                me.identity_card = card;
                me.province_id = String.valueOf(prov.id());
                me.city_id = String.valueOf(city.id());
                me.county_id = String.valueOf(county.id());
                me.status = "5";
                me.remarks = "";
                return done(null, "提交成功，请等待审核");
            }
            case "user/getInfo": {
                Region p = region(me.province_id), c = region(me.city_id), t = region(me.county_id);
                return ok(map("name", me.name, "mobile", me.mobile, "portrait", portrait(me, base),
                        "identity_card", me.identity_card, "identity_card_img", me.identity_card_img != null
                                ? base + "files/" + me.identity_card_img.replace(",", "," + base + "files/") : me.identity_card.isEmpty() ? "" : base + "img/idcard.png",
                        "status", me.status, "score", me.score, "order_type", me.order_type, "remarks", me.remarks,
                        "work_status", me.work_status, "amount", money(me.amount),
                        "province_id", me.province_id, "province", p == null ? "" : p.name(),
                        "city_id", me.city_id, "city", c == null ? "" : c.name(),
                        "county_id", me.county_id, "county", t == null ? "" : t.name(),
                        "customer_tel", db.customer_tel, "postion_time", db.postion_time,
                        "has_new_message", db.messages.stream().anyMatch(m -> mine(me, m) && !m.read) ? 2 : 1,
                        "pay_password", me.pay_password == null ? "1" : "2",
                        "income_description", db.texts.get("income_description")));
            }
            case "user/workStatus": {
                String st = s(q, "status");
                if (!st.equals("1") && !st.equals("2")) return no("参数错误");
                if (st.equals("2") && !"2".equals(me.status)) return no("请先完成信息认证");
                me.work_status = st;
                return done(null, st.equals("2") ? "已开工" : "已休息");
            }
            case "user/postion": {
                double[] at = position(q);
                if (at == null) return no("定位信息无效");
                me.lat = at[0];
                me.lng = at[1];
                return done(null, "");
            }
            case "user/orderType": {
                List<Integer> chosen = new ArrayList<>();
                for (String t : s(q, "type").split(",")) {
                    if (t.isBlank()) continue;
                    int v = num(t);
                    if (db.order_types.stream().noneMatch(x -> x.type() == v)) return no("订单类型不存在");
                    if (!chosen.contains(v)) chosen.add(v);
                }
                if (chosen.isEmpty()) return no("您还没有选择类型");
                me.order_type = chosen;
                return done(null, "保存成功");
            }
            case "user/setPayPasswd": {
                String pwd = s(q, "password");
                if (!pwd.matches("\\d{6}")) return no("支付密码须为6位数字");
                String err = checkSms(me.mobile, s(q, "code"), true);
                if (err == null) me.pay_password = pwd;
                return done(err, "密码设置成功");
            }
            case "user/verifyPayPassword": {
                String err = payCheck(me, s(q, "password"));
                if (err == null) me.payCheckedAt = now; // opens adding a bank card for 10 minutes
                return done(err, "验证成功");
            }
            case "user/getAmountDetails": {
                LocalDate d = date(q);
                if (d == null) return no("日期格式错误");
                return ok(page(db.capital.stream().filter(c -> c.mobile().equals(me.mobile) && day(c.at()).equals(d))
                        .sorted(Comparator.comparingLong(Capital::at).thenComparingLong(Capital::id).reversed())
                        .map(c -> map("id", String.valueOf(c.id()), "type", c.type(), "title", c.title(),
                                "amount", money(c.amount().abs()), "addtime", fmt(c.at(), TIME)))
                        .collect(Collectors.toList()), q));
            }
            case "user/withdrawCash": {
                if (me.pay_password == null) return no("请先设置提现密码");
                Card card = card(me, s(q, "card_id"));
                if (card == null) return no("请选择银行卡");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(s(q, "amount"));
                } catch (NumberFormatException e) {
                    return no("请输入正确的提现金额");
                }
                if (amount.signum() <= 0 || amount.scale() > 2) return no("请输入正确的提现金额");
                if (amount.compareTo(me.amount) > 0) return no("余额不足");
                String err = payCheck(me, s(q, "password"));
                if (err != null) return no(err);
                me.amount = me.amount.subtract(amount);
                db.capital.add(new Capital(++nextId, now, me.mobile, "2", "提现至" + bank(card.bank_id).name()
                        + "(" + card.code.substring(card.code.length() - 4) + ")", amount.negate()));
                return done(null, "提现申请提交成功");
            }
            case "user/saveBankCard": {
                if (!"2".equals(me.status)) return no("请先完成信息认证");
                if (now - me.payCheckedAt > 10 * MIN) return no("请先验证支付密码");
                String code = s(q, "code").replace(" ", "");
                Bank b = bank(num(s(q, "bank_id")));
                if (b == null) return no("请选择银行");
                if (!code.matches("\\d{12,19}")) return no("请输入正确的银行卡号");
                if (me.cards.stream().anyMatch(c -> c.code.equals(code))) return no("该银行卡已绑定");
                Card card = new Card();
                card.id = ++nextId;
                card.bank_id = b.id();
                card.code = code;
                me.cards.add(card);
                return new Reply(1, "银行卡绑定成功", map("id", String.valueOf(card.id)));
            }
            case "user/deleteBankCard": {
                Card card = card(me, s(q, "id"));
                return done(card != null && me.cards.remove(card) ? null : "银行卡不存在", "删除成功");
            }
            case "user/getBankCardList":
                return ok(me.cards.stream().map(c -> map("id", String.valueOf(c.id), "bank_id", String.valueOf(c.bank_id),
                        "bank_name", bank(c.bank_id).name(), "code", c.code, "icon", base + "bank/" + c.bank_id + ".png"))
                        .collect(Collectors.toList()));
            case "user/getMessageList": {
                String type = s(q, "type");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Msg m : page(db.messages.stream()
                        .filter(m -> mine(me, m) && (type.isEmpty() || String.valueOf(m.type).equals(type)))
                        .sorted(Comparator.comparingLong((Msg m) -> m.at).thenComparingLong(m -> m.id).reversed())
                        .collect(Collectors.toList()), q)) {
                    out.add(msgJson(m));
                    if (m.type == 2) m.read = true; // order messages have no detail page: read once listed
                }
                return ok(out);
            }
            case "user/getMessageDetail": {
                // MsgDetailAty sends message_id and reads an object; MsgWebAty sends id and shows HTML.
                boolean plain = q.containsKey("message_id");
                Msg m = msg(me, s(q, plain ? "message_id" : "id"));
                if (m == null) return no("消息不存在");
                m.read = true;
                return ok(plain ? msgJson(m) : "<html><body><h3>" + html(m.title) + "</h3><p style=\"color:#999\">"
                        + fmt(m.at, TIME) + "</p><div>" + html(m.content) + "</div></body></html>");
            }
            case "user/deleteMessage": {
                Msg m = msg(me, s(q, "id"));
                return done(m != null && db.messages.remove(m) ? null : "消息不存在", "删除成功");
            }
            case "user/getNewMessageCount":
                return ok(map("sTotal", db.messages.stream().filter(m -> mine(me, m) && !m.read && m.type != 2).count(),
                        "oTotal", db.messages.stream().filter(m -> mine(me, m) && !m.read && m.type == 2).count()));
            case "user/addFeedback": {
                String content = s(q, "content");
                if (content.isEmpty()) return no("请仔细描述您反馈的内容！");
                if (content.length() > 500) return no("反馈内容不能超过500字");
                db.feedback.add(new Feedback(++nextId, now, me.mobile, content, ""));
                return done(null, "提交成功");
            }
            case "user/getFeedbackList": {
                List<Feedback> all = db.feedback.stream().filter(f -> f.mobile().equals(me.mobile))
                        .sorted(Comparator.comparingLong((Feedback f) -> f.at()).thenComparingLong(Feedback::id).reversed())
                        .collect(Collectors.toList());
                return ok(map("total", all.size(), "list", page(all, q).stream().map(f -> map("id", String.valueOf(f.id()),
                        "content", f.content(), "addtime", fmt(f.at(), TIME), "status", f.reply().isEmpty() ? "1" : "2",
                        "reply", f.reply())).collect(Collectors.toList())));
            }
            case "user/uploadPortrait": {
                Upload u = files.get("portrait");
                if (u == null || u.bytes().length == 0) return no("请选择头像");
                me.portrait = store(u);
                return new Reply(1, "头像上传成功", map("portrait", portrait(me, base)));
            }
            default:
                return null;
        }
    }

    // ---- orders: 1 new -> 2 taken (add) -> 3 picked up (pickup) -> 4 delivered (complete) ----

    private Reply order(String path, Courier me, Map<String, String> q) {
        long now = System.currentTimeMillis();
        Order o = db.orders.stream().filter(x -> String.valueOf(x.id).equals(s(q, "id"))).findFirst().orElse(null);
        boolean own = o != null && me.mobile.equals(o.courier);
        switch (path) {
            case "order/getList": {
                String st = s(q, "status");
                double[] pos = position(q);
                double[] from = pos != null ? pos : me.lat != 0 || me.lng != 0 ? new double[]{me.lat, me.lng} : null;
                boolean can = "2".equals(me.status) && "2".equals(me.work_status);
                List<Order> l = db.orders.stream().filter(x -> st.equals("1")
                        ? can && x.status == 1 && x.rob_until > now && me.order_type.contains(x.type)
                        : String.valueOf(x.status).equals(st) && me.mobile.equals(x.courier)).collect(Collectors.toList());
                Comparator<Order> by;
                switch (s(q, "order")) {
                    case "1": // nearest shop first
                        by = Comparator.comparingDouble(x -> from == null ? 0 : meters(from[0], from[1], x.latitude, x.longitude));
                        break;
                    case "2": // shortest delivery first
                        by = Comparator.comparingDouble(x -> meters(x.latitude, x.longitude, x.send_to_latitude, x.send_to_longitude));
                        break;
                    case "3": // highest income first
                        by = Comparator.comparing((Order x) -> x.income).reversed();
                        break;
                    default: // earliest required arrival first
                        by = Comparator.comparingLong(x -> x.arrive);
                }
                l.sort(by.thenComparingLong(x -> x.id));
                return ok(map("total", l.size(), "list",
                        page(l, q).stream().map(x -> orderJson(x, from, now)).collect(Collectors.toList())));
            }
            case "order/getInfo":
                if (o == null || (o.status != 1 && !own)) return no("订单不存在");
                return ok(orderJson(o, me.lat != 0 || me.lng != 0 ? new double[]{me.lat, me.lng} : null, now));
            case "order/type":
                return ok(db.order_types);
            case "order/add":
                if (!"2".equals(me.status)) return no("请先完成信息认证");
                if (!"2".equals(me.work_status)) return no("您还没有开工，无法接单");
                if (o == null) return no("订单不存在");
                if (o.status != 1) return no("手慢了，订单已被抢");
                if (o.rob_until <= now) return no("订单已超过抢单时间");
                if (!me.order_type.contains(o.type)) return no("该订单类型不在您的接单范围内");
                o.status = 2;
                o.courier = me.mobile;
                return done(null, "抢单成功");
            case "order/pickup":
                if (!own) return no("订单不存在");
                if (o.status != 2) return no("该订单不是待取货状态");
                o.status = 3;
                return done(null, "取货成功");
            case "order/complete":
                if (!own) return no("订单不存在");
                if (o.status != 3) return no("该订单不是配送中状态");
                o.status = 4;
                o.done = now;
                me.amount = me.amount.add(o.income);
                db.capital.add(new Capital(++nextId, now, me.mobile, "1", "订单收入(" + o.number + ")", o.income));
                message(me, 2, o.id, "订单已送达", "订单" + o.number + "已送达，收入￥" + money(o.income) + "已存入钱包。");
                return done(null, "订单已完成");
            case "order/abnormal": {
                if (!own) return no("订单不存在");
                if (o.status != 2 && o.status != 3) return no("只能报备配送中的订单");
                if (o.ab_at != null) return no("该订单已报备异常");
                Reason r = db.abnormal_reasons.stream().filter(x -> String.valueOf(x.id()).equals(s(q, "type")))
                        .findFirst().orElse(null);
                if (s(q, "content").isEmpty()) return no("请输入异常上报原因");
                if (r == null) return no("请选择异常报备类型");
                o.ab_type = r.id();
                o.ab_content = s(q, "content");
                o.ab_at = now;
                return done(null, "异常报备成功");
            }
            case "order/apConfig":
                return ok(db.abnormal_reasons);
            case "order/apList": // orders reported abnormal on the date
            case "order/completeList": { // orders delivered on the date
                boolean fin = path.endsWith("completeList");
                LocalDate d = date(q);
                if (d == null) return no("日期格式错误");
                List<Order> l = db.orders.stream().filter(x -> me.mobile.equals(x.courier)
                        && (fin ? x.done != null && day(x.done).equals(d) : x.ab_at != null && day(x.ab_at).equals(d)))
                        .sorted(Comparator.comparingLong((Order x) -> fin ? x.done : x.ab_at).reversed())
                        .collect(Collectors.toList());
                return ok(map("total", l.size(), "list",
                        page(l, q).stream().map(x -> orderJson(x, null, now)).collect(Collectors.toList())));
            }
            case "order/getTodayData": { // delivered orders on each of the last 7 days, today last
                List<Map<String, Object>> days = new ArrayList<>();
                for (int i = 6; i >= 0; i--) {
                    LocalDate d = day(now).minusDays(i);
                    long n = db.orders.stream().filter(x -> me.mobile.equals(x.courier) && x.done != null
                            && day(x.done).equals(d)).count();
                    days.add(map("date", new Gson().toJson(map("y", String.valueOf(d.getYear()),
                            "m", String.format("%02d", d.getMonthValue()), "d", String.format("%02d", d.getDayOfMonth()))),
                            "quantity", String.valueOf(n)));
                }
                return ok(map("date", days));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> orderJson(Order o, double[] from, long now) {
        return map("id", String.valueOf(o.id), "number", o.number, "code", o.code, "type", String.valueOf(o.type),
                "type_str", db.order_types.stream().filter(t -> t.type() == o.type).map(TypeItem::name).findFirst().orElse(""),
                "status", String.valueOf(o.status), "status_show", STATUS_SHOW[o.status], "income", money(o.income),
                "send_user", o.send_user, "send_mobile", o.send_mobile, "send_address", o.send_address,
                "latitude", String.valueOf(o.latitude), "longitude", String.valueOf(o.longitude),
                "send_to_user", o.send_to_user, "send_to_mobile", o.send_to_mobile, "send_to_address", o.send_to_address,
                "send_to_latitude", String.valueOf(o.send_to_latitude), "send_to_longitude", String.valueOf(o.send_to_longitude),
                // distance: courier to shop; send_distance: shop to customer
                "distance", from == null ? "--" : km(meters(from[0], from[1], o.latitude, o.longitude)),
                "send_distance", km(meters(o.latitude, o.longitude, o.send_to_latitude, o.send_to_longitude)),
                "addtime", fmt(o.add, TIME), "expect_arrive_time", fmt(o.arrive, DateTimeFormatter.ofPattern("MM-dd HH:mm")),
                "send_time", fmt(o.arrive, DateTimeFormatter.ofPattern("HH:mm")),
                // Countdowns in whole seconds: the grab window left for a new order; the time left until
                // the required arrival once taken (negative when late); 0 once delivered.
                "rob_expect_time", String.valueOf(o.status == 1 ? Math.max(0, (o.rob_until - now) / 1000) : 0),
                "compute_time", String.valueOf(o.status == 2 || o.status == 3 ? (o.arrive - now) / 1000 : 0),
                "remark", o.remark, "product", o.product.stream().map(g -> map("name", g.name(),
                        "num", String.valueOf(g.num()), "price", money(g.price()))).collect(Collectors.toList()));
    }

    // ---- helpers ----

    private Map<String, Object> msgJson(Msg m) {
        return map("id", String.valueOf(m.id), "type", m.type, "order_id", m.order_id == null ? "" : String.valueOf(m.order_id),
                "title", m.title, "content", m.content, "addtime", fmt(m.at, TIME), "status", m.read ? 2 : 1);
    }

    private void message(Courier c, int type, Long orderId, String title, String content) {
        Msg m = new Msg();
        m.id = ++nextId;
        m.mobile = c.mobile;
        m.type = type;
        m.order_id = orderId;
        m.title = title;
        m.content = content;
        m.at = System.currentTimeMillis();
        db.messages.add(m);
    }

    private static String payCheck(Courier me, String pwd) {
        if (me.pay_password == null) return "请先设置提现密码";
        return me.pay_password.equals(pwd) ? null : "支付密码错误";
    }

    private String store(Upload u) {
        String name = u.filename() == null ? "" : u.filename();
        int dot = name.lastIndexOf('.');
        String key = "u" + (++nextId) + (dot >= 0 && name.length() - dot <= 5 ? name.substring(dot).toLowerCase() : ".jpg");
        uploads.put(key, u);
        return key;
    }

    private static String portrait(Courier c, String base) {
        return c.portrait != null ? base + "files/" + c.portrait : base + "avatar/" + c.id + ".png";
    }

    private Courier courier(String mobile) {
        return db.couriers.stream().filter(c -> c.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private static Card card(Courier me, String id) {
        return me.cards.stream().filter(c -> String.valueOf(c.id).equals(id)).findFirst().orElse(null);
    }

    private Region region(String id) {
        return db.regions.stream().filter(r -> String.valueOf(r.id()).equals(id)).findFirst().orElse(null);
    }

    private Msg msg(Courier me, String id) {
        return db.messages.stream().filter(m -> mine(me, m) && String.valueOf(m.id).equals(id)).findFirst().orElse(null);
    }

    private static boolean mine(Courier me, Msg m) {
        return me.mobile.equals(m.mobile);
    }

    private static double[] position(Map<String, String> q) {
        try {
            double lat = Double.parseDouble(s(q, "latitude")), lng = Double.parseDouble(s(q, "longitude"));
            return (lat == 0 && lng == 0) || Math.abs(lat) > 90 || Math.abs(lng) > 180 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    private static String km(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    private static LocalDate date(Map<String, String> q) {
        try {
            return LocalDate.parse(s(q, "date"), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String fmt(long ms, DateTimeFormatter f) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(f);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int p = Math.max(1, s(q, "page").isEmpty() ? 1 : num(s(q, "page")));
        int from = (int) Math.min(l.size(), (long) (p - 1) * PAGE);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String s(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    private static String html(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Reply ok(Object data) {
        return new Reply(1, "请求成功", data);
    }

    /** A refusal with err as its message, or success with ok as its message; data is [] either way. */
    private static Reply done(String err, String ok) {
        return err == null ? new Reply(1, ok, new ArrayList<>()) : no(err);
    }

    private static Reply no(String message) {
        return new Reply(0, message, new ArrayList<>());
    }
}
