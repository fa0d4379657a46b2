/*
 * Each handler reads the call's parameters and finds the asking member through the token, via
 * Store.member. It then either throws UnionServer.Reply with code 3000 or returns a result that
 * UnionServer wraps in the 2000 envelope, a null result included. The works and subsidy handlers
 * build their own return_code object instead, which UnionServer sends unwrapped, and the vote site
 * returns a Raw body. Listings go through rows, which copies the matching rows under the store's
 * lock and sorts them newest first by comparing date strings. New rows are added under the same
 * lock.
 */
package unionserver;

import static unionserver.HomeRoutes.number;
import static unionserver.HomeRoutes.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The calls of votes, works, help requests, subsidy query, counselling, gold ideas and questionnaires,
 * answered from the state of stubs/server/data/service.json (units from home.json) and what the app
 * posts. A member's own rows (works, help requests, consultations, ideas) are those under the
 * member's phone number.
 * <p>
 * The vote site is another server of the union's (a PHP site, /stwx/index.php?s=/w16/ActVote/Wap/...):
 * the action and its key/value pairs travel in the path of the "s" parameter, the member is known by
 * the login token sent as uuid, and it answers in its own form (code / status / info / data), not in
 * the envelope.
 */
final class ServiceRoutes {
    private ServiceRoutes() {
    }

    static void register(UnionServer server) {
        server.onPublic("/stwx/index.php", ServiceRoutes::voteSite);

        server.on("/app/api/UserWorks/QueryList", ServiceRoutes::works);
        server.on("/app/api/FileUpload/Upload", ServiceRoutes::uploadWork);

        server.on("/app/api2/NeedHelpApi/GetHelpList", (call, store) ->
                page(call, own(call, store, "help_requests", "time")));
        server.on("/app/api2/NeedHelpApi/PostAddHelp", ServiceRoutes::addHelp);
        server.on("/app/api2/NeedHelpApi/GetSubsidyTips", (call, store) -> store.object("subsidy_tips"));
        server.on("/app/api/Subsidy/Querylist", ServiceRoutes::subsidies);

        server.on("/app/api2/MentalCommunicateApi/GetPsychologistList", (call, store) -> store.list("psychologists"));
        server.on("/app/api2/MentalCommunicateApi/PostNewConsult", ServiceRoutes::newConsult);
        server.on("/app/api2/MentalCommunicateApi/GetNewConsultList", (call, store) ->
                page(call, own(call, store, "consultations", "createtime")));
        server.on("/app/api2/MentalCommunicateApi/SetGoodsNewConsult", ServiceRoutes::rateConsult);

        server.on("/app/api2/GoldIdeaApi/GetGoldIdeaList", (call, store) ->
                page(call, rows(store, "gold_ideas", "show_time", idea -> "已采纳".equals(idea.get("state").getAsString()))));
        server.on("/app/api2/GoldIdeaApi/GetPersonalGoldIdeaList", (call, store) ->
                page(call, own(call, store, "gold_ideas", "show_time")));
        server.on("/app/api2/GoldIdeaApi/PostIdea", ServiceRoutes::postIdea);
        server.on("/app/api2/GoldIdeaApi/GetIdeaDealPlan", ServiceRoutes::ideaPlan);
        server.on("/app/api2/GoldIdeaApi/PostDeleteIdea", ServiceRoutes::deleteIdea);
    }

    // ---- the vote site ----

    private static Object voteSite(Call call, Store store) {
        String[] parts = call.param("s").replaceFirst("^/w16/ActVote/Wap/", "").split("/");
        Map<String, String> args = new java.util.HashMap<>();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            args.put(parts[i], parts[i + 1]);
        }
        String uuid = args.containsKey("uuid") ? args.get("uuid") : call.param("uuid");
        JsonObject member = store.memberByToken(uuid);
        JsonObject reply = new JsonObject();
        switch (parts[0]) {
            case "act_list":
                JsonArray acts = new JsonArray();
                for (JsonElement a : store.list("vote_acts")) {
                    acts.add(a);
                }
                reply.addProperty("banner", "");
                reply.add("vote_list", acts);
                break;
            case "vote_list": // the check of a member's registration
                JsonObject info = member == null ? null : voteMember(store, member);
                reply.addProperty("code", info == null ? 1001 : 200);
                reply.addProperty("msg", info == null ? "未注册" : "已注册");
                if (info == null) {
                    reply.addProperty("data", "");
                } else {
                    JsonObject data = new JsonObject();
                    data.add("userInfo", info);
                    reply.add("data", data);
                }
                break;
            case "ins_info":
                String error = member == null ? "用户不存在"
                        : call.param("company_id").isEmpty() || unitName(store, call.param("company_id")) == null ? "单位不存在"
                        : call.param("dep").trim().isEmpty() ? "请填写部门" : null;
                if (error == null) {
                    synchronized (store) {
                        JsonObject info2 = voteMember(store, member);
                        if (info2 == null) {
                            info2 = new JsonObject();
                            info2.addProperty("uid", member.get("uid").getAsString());
                            store.list("vote_members").add(info2);
                        }
                        info2.addProperty("name", call.param("name"));
                        info2.addProperty("company", unitName(store, call.param("company_id")));
                        info2.addProperty("company_id", call.param("company_id"));
                        info2.addProperty("dep", call.param("dep").trim());
                    }
                }
                reply.addProperty("status", error == null ? 1 : 0);
                reply.addProperty("info", error == null ? "绑定成功" : error);
                break;
            default:
                reply.addProperty("code", 404);
                reply.addProperty("msg", "no action " + parts[0]);
        }
        return new UnionServer.Raw("application/json; charset=utf-8",
                UnionServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject voteMember(Store store, JsonObject member) {
        for (JsonElement m : store.list("vote_members")) {
            if (m.getAsJsonObject().get("uid").getAsString().equals(member.get("uid").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static String unitName(Store store, String id) {
        for (JsonElement u : store.list("units")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    // ---- works ----

    /** Types 1-3 (literature, painting, photography) are the member's own; 4 and 5 everyone's. */
    private static Object works(Call call, Store store) {
        int type = (int) number(call.param("type"));
        String mobile = store.member(call).get("mobile").getAsString();
        JsonArray all = rows(store, "works", "publication_date", w -> w.get("type").getAsInt() == type
                && w.get("ptype").getAsString().equals(call.param("ptype"))
                && (type > 3 || w.get("mobile").getAsString().equals(mobile)));
        JsonObject reply = worksReply("I0001", "成功");
        reply.add("list", page(all, (int) Math.max(1, number(call.param("page"))), (int) number(call.param("page_size"))));
        return reply;
    }

    /** A work of a type with its title, text and pictures or one video, kept under the member. */
    private static Object uploadWork(Call call, Store store) throws Exception {
        int type = (int) number(call.param("type"));
        if (type < 1 || type > 5) {
            return worksReply("E0001", "作品类型错误");
        } else if (call.param("title").trim().isEmpty() || call.param("content").trim().isEmpty()) {
            return worksReply("E0002", "请填写标题和描述");
        } else if (call.uploads.isEmpty()) {
            return worksReply("E0003", "请上传图片或视频");
        }
        synchronized (store) {
            String id = "w" + (6000 + store.list("works").size());
            JsonArray cover = new JsonArray();
            JsonArray videos = new JsonArray();
            int i = 0;
            for (Map.Entry<String, byte[]> file : call.uploads.entrySet()) {
                String name = java.net.URLDecoder.decode(file.getKey(), "UTF-8");
                String url = store.putFile(id + "-" + (i++) + name.substring(Math.max(0, name.lastIndexOf('.'))), file.getValue());
                (name.matches("(?i).*\\.(mp4|3gp|mov|avi|mkv|webm)$") ? videos : cover).add(url);
            }
            if (videos.size() > 1) {
                return worksReply("E0004", "最多只能上传1个视频");
            }
            JsonObject work = new JsonObject();
            work.addProperty("id", id);
            work.addProperty("type", type);
            work.addProperty("ptype", 0);
            work.addProperty("mobile", store.member(call).get("mobile").getAsString());
            work.addProperty("title", call.param("title").trim());
            work.addProperty("content", call.param("content"));
            work.add("cover", cover);
            work.add("video", videos);
            work.addProperty("publication_date", now().substring(0, 10));
            work.addProperty("click_times", 0);
            work.addProperty("detail_url", "https://service.example:16791/app/h5/works/" + id + ".html");
            store.list("works").add(work);
            JsonObject reply = worksReply("I0001", "上传成功");
            reply.addProperty("resource_id", id);
            return reply;
        }
    }

    private static JsonObject worksReply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("return_code", code);
        reply.addProperty("return_msg", msg);
        return reply;
    }

    // ---- help requests, subsidies ----

    /** A help request, from the JSON form (content only) or the multipart one (with pictures). */
    private static Object addHelp(Call call, Store store) throws Exception {
        if (call.param("content").trim().isEmpty()) {
            throw new UnionServer.Reply(3000, "请输入您的困难事项");
        }
        JsonObject member = store.member(call);
        synchronized (store) {
            String code = "H" + (2000 + store.list("help_requests").size());
            JsonArray pictures = new JsonArray();
            int i = 0;
            for (Map.Entry<String, byte[]> file : call.uploads.entrySet()) {
                pictures.add(store.putFile(code + "-" + (i++) + ".jpg", file.getValue()));
            }
            JsonObject request = new JsonObject();
            request.addProperty("code", code);
            request.addProperty("mobile", member.get("mobile").getAsString());
            request.addProperty("name", call.param("name"));
            request.addProperty("unit", text(member, "company_name", text(member, "company_short_name", "")));
            request.addProperty("content", call.param("content"));
            request.addProperty("appeal_type", call.param("appeal_type"));
            request.addProperty("is_unit_show", call.param("IsUnitShow"));
            request.addProperty("time", now());
            request.addProperty("status", 0);
            request.addProperty("replyuser", "");
            request.addProperty("reply_time", "");
            request.addProperty("advisory_reply", "");
            request.add("img_urls", pictures);
            store.list("help_requests").add(request);
        }
        return null;
    }

    /**
     * The subsidies approved in the date range to the name and phone asked; a phone with its middle
     * masked (as the form prefills it) stands for the asking member's own number.
     */
    private static Object subsidies(Call call, Store store) {
        String start = call.param("start_date");
        String end = call.param("end_date");
        if (start.compareTo(end) > 0) {
            return worksReply("E0001", "开始日期不能晚于结束日期");
        }
        String mobile = call.param("mobile");
        String own = store.member(call).get("mobile").getAsString();
        if (mobile.matches("[0-9]*\\*+[0-9]*") && own.length() == mobile.length()
                && own.startsWith(mobile.substring(0, mobile.indexOf('*')))
                && own.endsWith(mobile.substring(mobile.lastIndexOf('*') + 1))) {
            mobile = own;
        }
        String number = mobile;
        JsonArray found = rows(store, "subsidies", "approve_date", s -> s.get("mobile").getAsString().equals(number)
                && s.get("real_name").getAsString().equals(call.param("real_name").trim())
                && s.get("approve_date").getAsString().substring(0, 10).compareTo(start) >= 0
                && s.get("approve_date").getAsString().substring(0, 10).compareTo(end) <= 0);
        JsonObject reply = worksReply("I0001", "查询成功");
        reply.add("Result", found);
        reply.add("MarkWord", store.data.get("subsidy_mark_word"));
        return reply;
    }

    // ---- counselling ----

    /** A question to a counsellor; it waits until the counsellor's answer is in the data. */
    private static Object newConsult(Call call, Store store) throws Exception {
        JsonObject counsellor = null;
        for (JsonElement p : store.list("psychologists")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(call.param("replyuid"))) {
                counsellor = p.getAsJsonObject();
            }
        }
        if (counsellor == null) {
            throw new UnionServer.Reply(3000, "请选择咨询师");
        } else if (call.param("content").trim().isEmpty()) {
            throw new UnionServer.Reply(3000, "请输入您要咨询的问题");
        }
        synchronized (store) {
            JsonObject consult = new JsonObject();
            consult.addProperty("code", "C" + (2000 + store.list("consultations").size()));
            consult.addProperty("mobile", store.member(call).get("mobile").getAsString());
            consult.addProperty("replyuid", counsellor.get("id").getAsString());
            consult.addProperty("content", call.param("content"));
            consult.addProperty("createtime", now());
            consult.addProperty("Avtar", text(store.member(call), "head_img_url", ""));
            consult.addProperty("state", "未回复");
            for (String empty : new String[] {"replyuser", "replycontent", "replytime", "PicUrl", "isgoods", "tgoods"}) {
                consult.addProperty(empty, "");
            }
            store.list("consultations").add(consult);
        }
        return null;
    }

    /** Rates an answer once: isgoods 1 satisfied, 0 not. */
    private static Object rateConsult(Call call, Store store) throws Exception {
        JsonObject consult = ownRow(call, store, "consultations", "code", call.param("code"));
        if (consult == null || consult.get("replycontent").getAsString().isEmpty()) {
            throw new UnionServer.Reply(3000, "该咨询尚未回复");
        } else if (!consult.get("tgoods").getAsString().isEmpty()) {
            throw new UnionServer.Reply(3000, "您已评价过");
        } else if (!call.param("isgoods").matches("[01]")) {
            throw new UnionServer.Reply(3000, "评价错误");
        }
        consult.addProperty("isgoods", call.param("isgoods"));
        consult.addProperty("tgoods", "1".equals(call.param("isgoods")) ? "满意" : "不满意");
        return null;
    }

    // ---- gold ideas ----

    private static Object postIdea(Call call, Store store) throws Exception {
        String unit = unitName(store, call.param("column_code"));
        if (unit == null) {
            throw new UnionServer.Reply(3000, "请选择单位名称");
        } else if (call.param("idea_content").trim().isEmpty()) {
            throw new UnionServer.Reply(3000, "请输入您的金点子");
        }
        synchronized (store) {
            long id = 1;
            for (JsonElement i : store.list("gold_ideas")) {
                id = Math.max(id, i.getAsJsonObject().get("id").getAsLong() + 1);
            }
            JsonObject idea = new JsonObject();
            idea.addProperty("id", id);
            idea.addProperty("mobile", store.member(call).get("mobile").getAsString());
            idea.addProperty("author", call.param("name"));
            idea.addProperty("unit", unit);
            idea.addProperty("unit_code", call.param("column_code"));
            idea.addProperty("job", call.param("job"));
            idea.addProperty("workshop", call.param("workshop"));
            idea.addProperty("idea_content", call.param("idea_content"));
            idea.addProperty("show_time", now());
            idea.addProperty("state", "待审核");
            idea.addProperty("integral", 0);
            JsonArray process = new JsonArray();
            JsonObject step = new JsonObject();
            step.addProperty("process", "已提交，等待审核");
            step.addProperty("deal_date", now());
            process.add(step);
            idea.add("process", process);
            store.list("gold_ideas").add(idea);
        }
        return null;
    }

    /** The idea and its steps, the latest first. */
    private static Object ideaPlan(Call call, Store store) throws Exception {
        JsonObject idea = ownRow(call, store, "gold_ideas", "id", call.param("idea_id"));
        if (idea == null) {
            throw new UnionServer.Reply(3000, "金点子不存在");
        }
        JsonObject info = new JsonObject();
        for (String field : new String[] {"id", "state", "show_time", "idea_content", "integral"}) {
            info.add(field, idea.get(field));
        }
        JsonArray steps = new JsonArray();
        JsonArray process = idea.getAsJsonArray("process");
        for (int i = process.size() - 1; i >= 0; i--) {
            steps.add(process.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("goldidea", info);
        result.add("list_process", steps);
        return result;
    }

    /** Only an idea still waiting for review can be taken back. */
    private static Object deleteIdea(Call call, Store store) throws Exception {
        synchronized (store) {
            JsonObject idea = ownRow(call, store, "gold_ideas", "id", call.param("ID"));
            if (idea == null) {
                throw new UnionServer.Reply(3000, "金点子不存在");
            } else if (!"待审核".equals(idea.get("state").getAsString())) {
                throw new UnionServer.Reply(3000, "金点子已处理，不能删除");
            }
            store.list("gold_ideas").remove(idea);
        }
        return null;
    }

    // ---- helpers ----

    /** The member's own rows of a list, newest first by the date field. */
    private static JsonArray own(Call call, Store store, String list, String dateField) {
        String mobile = store.member(call).get("mobile").getAsString();
        return rows(store, list, dateField, row -> row.get("mobile").getAsString().equals(mobile));
    }

    private static JsonObject ownRow(Call call, Store store, String list, String key, String value) {
        String mobile = store.member(call).get("mobile").getAsString();
        for (JsonElement r : store.list(list)) {
            JsonObject row = r.getAsJsonObject();
            if (row.get(key).getAsString().equals(value) && row.get("mobile").getAsString().equals(mobile)) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray rows(Store store, String list, String dateField, Predicate<JsonObject> which) {
        List<JsonObject> matching = new ArrayList<>();
        synchronized (store) {
            for (JsonElement r : store.list(list)) {
                if (which.test(r.getAsJsonObject())) {
                    matching.add(r.getAsJsonObject());
                }
            }
        }
        matching.sort((a, b) -> b.get(dateField).getAsString().compareTo(a.get(dateField).getAsString()));
        JsonArray result = new JsonArray();
        matching.forEach(result::add);
        return result;
    }
    private static String text(JsonObject o, String field, String otherwise) {
        return o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().isEmpty()
                ? o.get(field).getAsString() : otherwise;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
