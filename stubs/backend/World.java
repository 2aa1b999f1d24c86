// Stand-in backend: the world module's API (projects, applications, patients, questionnaires, follow-ups, complications).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Server.obj;
import static backend.Server.wok;

class World {

    static class Patient {
        String id, created;
        int projectId, sub, pstatus;
        Accounts.User doctor;
        JSONObject info;
        String notes = "";
        final Map<String, JSONObject> answers = new HashMap<>();   // screening and baseline answers
    }

    static class Follow {
        String id, template, name, planDate, miss = "", otherMiss = "";
        int type;   // 0 planned, 1 custom
        Patient patient;
        final Map<String, JSONObject> answers = new HashMap<>();
    }

    static final String[] COLORS = {"#1495EB", "#F5A623", "#7ED321", "#BD10E0", "#50E3C2", "#D0021B"};

    final Server s;
    final JSONObject data;
    final Map<Integer, JSONObject> projects = new LinkedHashMap<>();
    final Map<String, JSONObject> templates = new HashMap<>();   // follow template id -> template
    final Map<Integer, JSONObject> levels = new HashMap<>();     // level id -> level
    final Map<Integer, String> levelTemplate = new HashMap<>();  // level id -> follow template id
    final Map<String, JSONObject> sections = new HashMap<>();
    final Map<String, Patient> patients = new LinkedHashMap<>();
    final Map<String, Follow> follows = new LinkedHashMap<>();
    final Map<String, JSONObject> applications = new HashMap<>(); // "user/project" -> application
    final List<JSONObject> complications = new ArrayList<>();
    int nextPatient = 1, nextFollow = 1, nextBfz = 1;

    World(Server s) {
        this.s = s;
        data = s.data.getJSONObject("world");
        for (Object o : data.getJSONArray("projects")) {
            JSONObject p = (JSONObject) o;
            projects.put(p.getIntValue("projectId"), p);
            for (Object l : p.getJSONArray("screening")) index((JSONObject) l, null);
            for (Object h : p.getJSONArray("heads")) {
                JSONArray secs = ((JSONObject) h).getJSONArray("sections");
                if (secs == null) continue;
                for (Object so : secs) {
                    sections.put(((JSONObject) so).getString("id"), (JSONObject) so);
                    for (Object l : ((JSONObject) so).getJSONArray("levels")) index((JSONObject) l, null);
                }
            }
            for (Object f : p.getJSONArray("follows")) {
                templates.put(((JSONObject) f).getString("id"), (JSONObject) f);
                for (Object l : ((JSONObject) f).getJSONArray("levels")) index((JSONObject) l, ((JSONObject) f).getString("id"));
            }
        }
        Map<String, Server.Handler> w = s.worldApi;
        w.put("interface/getHomeList/*", r -> {
            Accounts.User u = s.accounts.byToken(r.tail, true);
            JSONArray list = new JSONArray();
            for (JSONObject p : projects.values()) {
                JSONObject app = applications.get(u.id + "/" + p.getIntValue("projectId"));
                boolean joined = app != null && app.getIntValue("status") == 2;
                int total = 0, selected = 0, followed = 0;
                for (Patient pt : patients.values()) {
                    if (pt.projectId != p.getIntValue("projectId")) continue;
                    total++;
                    if (pt.pstatus == 1) selected++;
                    if (followStarted(pt)) followed++;
                }
                list.add(obj("id", p.getString("projectId"), "projectId", p.getIntValue("projectId"), "projectName", p.getString("projectName"),
                        "projectEnName", p.getString("projectEnName"), "projectEsName", p.getString("projectEsName"), "nctCode", p.getString("nctCode"),
                        "projectCopywriting", p.getString("projectCopywriting"), "projectIcon", p.getString("projectIcon"),
                        "total", String.valueOf(total), "selected", String.valueOf(selected), "followedUp", String.valueOf(followed),
                        "key", p.getIntValue("projectId"), "editFlag", joined, "status", app == null ? 0 : app.getIntValue("status")));
            }
            // read through the main API's consumer (code "0", data) and then its "result"
            JSONObject o = Server.ok(list);
            o.put("result", list);
            return o;
        });
        w.put("interface/checkAuthentication", r -> {
            Accounts.User u = r.optUser();
            JSONObject app = u == null ? null : applications.get(u.id + "/" + r.num("projectId", 0));
            String key;
            if (u == null || u.auth == 0) key = "0";
            else if (u.auth == 3) key = "1";
            else if (u.auth == 1) key = "5";
            else if (app == null) key = "2";
            else key = app.getIntValue("status") == 3 ? "3" : app.getIntValue("status") == 1 ? "4" : "6";
            JSONObject o = wok(obj("checkKey", key, "projectId", r.num("projectId", 0)));
            o.put("checkKey", key);
            return o;
        });
        w.put("interface/getUserProjectInfo/*", r -> {
            Accounts.User u = s.accounts.byToken(r.tail, true);
            JSONObject last = null;
            for (Map.Entry<String, JSONObject> e : applications.entrySet()) if (e.getKey().startsWith(u.id + "/")) last = e.getValue();
            if (last != null) return wok(last.clone());
            String office = u.info.getString("second_office");
            return wok(obj("centerId", "", "centerName", u.info.getString("hospital_name"), "province", "", "city", "",
                    "department", office.isEmpty() ? u.info.getString("office") : office, "professional", u.info.getString("professional"), "statement", ""));
        });
        w.put("interface/getCenterOption", r -> {
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("centers")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("centerName").contains(r.get("centerName"))) {
                    JSONObject out = (JSONObject) c.clone();
                    out.put("deleteFlag", 0);
                    out.put("sort", list.size() + 1);
                    out.put("levelStore", c.getString("level"));
                    list.add(out);
                }
            }
            return wok(list);
        });
        w.put("interface/saveProject", r -> {
            Accounts.User u = r.user();
            JSONObject p = project(r.num("projectId", 0));
            if (u.auth != 2) throw new Server.Fail(400, "请先完成医生认证");
            JSONObject center = null;
            for (Object o : data.getJSONArray("centers")) if (((JSONObject) o).getString("id").equals(r.get("centerId"))) center = (JSONObject) o;
            if (center == null) throw new Server.Fail(400, "请选择医院");
            // reviewed at once: a complete application is approved
            boolean complete = r.has("department") && r.has("userLevel") && r.has("authentication");
            applications.put(u.id + "/" + p.getIntValue("projectId"), obj("projectId", p.getIntValue("projectId"),
                    "centerId", center.getString("id"), "centerName", center.getString("centerName"),
                    "province", r.has("province") ? r.get("province") : center.getString("province"),
                    "city", r.has("city") ? r.get("city") : center.getString("city"), "department", r.get("department"),
                    "professional", r.get("userLevel"), "statement", r.get("authentication"), "mail", r.get("mail"), "status", complete ? 2 : 3));
            return wok(obj("checkKey", complete ? "6" : "3"));
        });
        w.put("interface/sendMail", r -> {
            if (!r.get("mail").contains("@")) throw new Server.Fail(400, "邮箱格式不正确");
            System.out.println("MAIL to " + r.get("mail") + ": 项目声明书 " + s.media.url("pdf/authentication.pdf"));
            JSONObject o = wok(null);
            o.put("message", "声明书已发送至 " + r.get("mail"));
            return o;
        });
        w.put("imageupload", r -> {
            if (r.files.isEmpty()) throw new Server.Fail(400, "请选择图片");
            String url = s.media.store(r.files.get(0));
            // the app puts its file host in front of this path
            return wok(url.substring((s.base() + "/files/").length()));
        });
        w.put("interface/getPatientStatement/*", r -> wok(data.getJSONObject("statement")));
        w.put("interface/getStandard/*", r -> wok(project(Integer.parseInt(r.tail)).getJSONObject("standard")));
        w.put("interface/getPatientList", r -> {
            Accounts.User u = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (Patient pt : patients.values()) {
                if (pt.doctor != u || pt.projectId != r.num("projectId", 0)) continue;
                if (r.has("pstatus") && pt.pstatus != r.num("pstatus", 0)) continue;
                if (r.has("baselineStatus") && baselineStatus(pt) != r.num("baselineStatus", 0)) continue;
                if (r.has("followUpStatus") && (followStarted(pt) ? 1 : 0) != r.num("followUpStatus", 0)) continue;
                if (r.has("patientName") && !pt.info.getString("patientName").contains(r.get("patientName"))) continue;
                out.add(0, patient(pt));
            }
            int page = r.num("pageIndex", 0), size = 20;
            return wok(new JSONArray(new ArrayList<Object>(out.subList(Math.min(out.size(), page * size), Math.min(out.size(), page * size + size)))));
        });
        w.put("interface/rxQuestionList", r -> {
            JSONObject p = project(r.num("id", r.num("projectId", 0)));
            Patient pt = patients.get(r.get("patientId"));
            return wok(render(p.getJSONArray("screening"), pt == null ? new HashMap<>() : pt.answers));
        });
        w.put("interface/savePatient", r -> {
            Accounts.User u = r.user();
            JSONObject p = project(r.num("projectId", 0));
            JSONObject app = applications.get(u.id + "/" + p.getIntValue("projectId"));
            if (app == null || app.getIntValue("status") != 2) throw new Server.Fail(400, "请先申请加入该项目");
            if (!r.has("patientName")) throw new Server.Fail(400, "请填写患者姓名");
            Patient pt = new Patient();
            pt.id = String.valueOf(nextPatient++);
            pt.projectId = p.getIntValue("projectId");
            pt.doctor = u;
            pt.created = Server.today();
            pt.info = obj("patientName", r.get("patientName"), "gender", r.num("gender", 2), "birthday", r.get("birthday"),
                    "idType", r.get("idType"), "idCard", r.get("idCard"), "contacts2", r.get("contacts2"), "centerId", app.getString("centerId"),
                    "sfName", app.getString("centerName"));
            int sub = 0;
            for (Patient other : patients.values()) if (other.projectId == pt.projectId) sub++;
            pt.sub = sub + 1;
            store(pt.answers, r.json.getJSONArray("questionList"));
            boolean ok = true;
            for (Object l : p.getJSONArray("screening")) {
                for (Object qo : ((JSONObject) l).getJSONArray("questions")) {
                    JSONObject q = (JSONObject) qo;
                    JSONObject a = pt.answers.get(q.getString("id"));
                    if (a == null || !q.getString("expect").equals(a.getString("value"))) ok = false;
                }
            }
            pt.pstatus = ok ? 1 : 2;
            patients.put(pt.id, pt);
            if (ok) {
                for (Object f : p.getJSONArray("follows")) {
                    JSONObject t = (JSONObject) f;
                    if (t.getIntValue("plan") == 1) follow(pt, t, t.getString("name"), 0);
                }
            }
            JSONObject o = wok(patient(pt));
            o.put("message", ok ? "1" : "0");
            return o;
        });
        w.put("interface/updatePatientNote", r -> {
            patient(r.get("id")).notes = r.get("notes");
            return wok(null);
        });
        w.put("interface/getFirstList", r -> {
            JSONArray out = new JSONArray();
            for (Object h : project(r.num("projectId", 0)).getJSONArray("heads")) {
                JSONObject head = (JSONObject) h;
                out.add(obj("id", head.getString("id"), "name", head.getString("name"), "is_bfz", head.getIntValue("is_bfz")));
            }
            return wok(out);
        });
        w.put("interface/getSecondList", r -> {
            Patient pt = patient(r.get("patientId"));
            JSONArray out = new JSONArray();
            for (Object h : project(pt.projectId).getJSONArray("heads")) {
                JSONObject head = (JSONObject) h;
                if (!head.getString("id").equals(r.get("id")) || head.getJSONArray("sections") == null) continue;
                for (Object so : head.getJSONArray("sections")) {
                    JSONObject sec = (JSONObject) so;
                    JSONArray questions = new JSONArray();
                    for (Object l : render(sec.getJSONArray("levels"), pt.answers)) questions.addAll(((JSONObject) l).getJSONArray("questions"));
                    out.add(obj("id", sec.getString("id"), "secondName", sec.getString("secondName"),
                            "wcd", percent(sec.getJSONArray("levels"), pt.answers), "questions", questions));
                }
            }
            return wok(out);
        });
        w.put("interface/getQuestions", r -> {
            Patient pt = patient(r.get("patientId"));
            JSONObject sec = sections.get(r.get("id"));
            if (sec == null) throw new Server.Fail(400, "表单不存在");
            return wok(render(sec.getJSONArray("levels"), pt.answers));
        });
        w.put("interface/saveQuestion", r -> {
            Patient pt = patient(r.get("patientId"));
            JSONArray groups = r.json.getJSONArray("rwsThridLevelList");
            if (groups == null) throw new Server.Fail(400, "参数错误");
            String first = null;
            for (Object g : groups) {
                for (Object q : ((JSONObject) g).getJSONArray("questions")) if (first == null) first = ((JSONObject) q).getString("id");
            }
            Follow f = follows.get(r.get("followUpId"));
            JSONObject t = templates.get(r.get("followUpId"));
            if (f == null && t != null && t.getIntValue("plan") == 0) {
                f = follow(pt, t, r.has("followName") ? r.get("followName") : t.getString("name"), 1);
            }
            if (f == null && first != null) f = planned(pt, templateOf(first));
            store(f != null ? f.answers : pt.answers, groups);
            return wok(obj("patientId", pt.id, "followUpId", f == null ? "" : f.id));
        });
        w.put("interface/getFollowList", r -> {
            r.user();
            Patient pt = patient(r.get("patientId"));
            JSONArray out = new JSONArray();
            for (Follow f : follows.values()) if (f.patient == pt) out.add(followModel(f));
            return wok(out);
        });
        w.put("interface/getFollowNames", r -> {
            JSONArray out = new JSONArray();
            for (Object o : project(r.num("id", r.num("projectId", 0))).getJSONArray("follows")) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("plan") == 0) {
                    out.add(obj("id", t.getString("id"), "followId", t.getString("id"), "name", t.getString("name"), "type", 1, "isReal", 0,
                            "wcd", "0%", "missMessage", "", "otherMissMessage", ""));
                }
            }
            return wok(out);
        });
        w.put("interface/deleteFollowUp", r -> {
            Follow f = follows.get(r.get("id"));
            if (f == null) throw new Server.Fail(400, "随访不存在");
            if (f.type != 1) throw new Server.Fail(400, "计划随访不能删除");
            follows.remove(f.id);
            return wok(null);
        });
        w.put("interface/rxFollowSecondQuestion", r -> {
            JSONObject t = templateFor(r.get("id"));
            JSONArray out = new JSONArray();
            for (Object l : t.getJSONArray("levels")) {
                JSONObject level = (JSONObject) l;
                out.add(obj("id", level.getString("id"), "levelName", level.getString("levelName"), "is_follow", "1", "firstLevelId", t.getString("id")));
            }
            return wok(out);
        });
        w.put("interface/rxFollowQuestion", r -> {
            Patient pt = patient(r.get("patientId"));
            JSONObject level = levels.get(r.num("followId", -1));
            if (level == null) throw new Server.Fail(400, "表单不存在");
            Follow f = follows.get(r.get("id"));
            if (f == null && !templates.containsKey(r.get("id"))) f = planned(pt, levelTemplate.get(level.getIntValue("id")));
            JSONArray one = new JSONArray();
            one.add(level);
            return wok(render(one, f == null ? new HashMap<>() : f.answers));
        });
        w.put("interface/updatefollowUp", r -> {
            Follow f = follows.get(r.get("id"));
            if (f == null) throw new Server.Fail(400, "随访不存在");
            f.miss = r.get("missingVisit");
            f.otherMiss = r.get("missingVisitOtherReason");
            return wok(null);
        });
        w.put("interface/searchFuLst", r -> {
            Accounts.User u = r.user();
            int months = r.num("dateType", 1);
            String today = Server.today(), bound = shift(today, -Math.abs(months)), ahead = shift(today, Math.abs(months));
            JSONArray out = new JSONArray();
            for (Follow f : follows.values()) {
                Patient pt = f.patient;
                if (pt.doctor != u || pt.projectId != r.num("projectId", 0) || f.type != 0 || !f.miss.isEmpty() || !f.otherMiss.isEmpty()) continue;
                String wcd = percent(templates.get(f.template).getJSONArray("levels"), f.answers);
                if (wcd.equals("100%")) continue;
                boolean in = months > 0 ? f.planDate.compareTo(bound) >= 0 && f.planDate.compareTo(ahead) <= 0 : f.planDate.compareTo(bound) < 0;
                if (!in) continue;
                out.add(obj("project_id", String.valueOf(pt.projectId), "project_name", project(pt.projectId).getString("projectName"),
                        "patient_id", pt.id, "patient_name", pt.info.getString("patientName"), "notes", pt.notes, "sub_num", String.valueOf(pt.sub),
                        "name", f.name, "follow_id", f.template, "rfnid", f.id, "rws_id", f.id, "is_real", 0, "follow_type", "0",
                        "create_date", pt.created, "planDate", date(f.planDate).getTime(), "planDateVo", f.planDate, "percent", wcd,
                        "percentVo", wcd, "status", "0", "user_id", String.valueOf(u.id), "isBeforeOrAfter", f.planDate.compareTo(today) < 0 ? 0 : 1));
            }
            return wok(out);
        });
        w.put("interface/getBfzList/*", r -> {
            JSONArray out = new JSONArray();
            for (Object o : project(Integer.parseInt(r.tail)).getJSONArray("bfz")) out.add(((JSONObject) o).clone());
            return wok(out);
        });
        w.put("interface/savePatientBfz", r -> {
            Patient pt = patient(r.get("patientId"));
            JSONObject name = null;
            for (Object o : project(pt.projectId).getJSONArray("bfz")) if (((JSONObject) o).getString("id").equals(r.get("bfzName"))) name = (JSONObject) o;
            if (name == null) throw new Server.Fail(400, "请选择并发症");
            if (!r.has("bfzTime")) throw new Server.Fail(400, "请选择发生时间");
            JSONObject c = null;
            for (JSONObject old : complications) if (old.getString("id").equals(r.get("id"))) c = old;
            if (c == null) {
                c = obj("id", String.valueOf(nextBfz++), "patientId", pt.id, "firstId", r.get("firstId"));
                complications.add(c);
            }
            c.put("mc", name.getString("name"));
            c.put("mcId", name.getString("id"));
            c.put("ms", r.get("bfzMs"));
            c.put("sj", r.get("bfzTime"));
            c.put("endSj", r.get("bfzEndTime"));
            return wok(c.clone());
        });
        w.put("interface/getBfzAnswerList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : complications) {
                if (c.getString("patientId").equals(r.get("patientId")) && (!r.has("id") || c.getString("firstId").equals(r.get("id")))) out.add(c.clone());
            }
            return wok(out);
        });
        w.put("interface/getBfzHistory/*", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : complications) if (c.getString("patientId").equals(r.tail)) out.add(0, c.clone());
            return wok(out);
        });
        w.put("interface/getUserTotalInfo", r -> {
            Accounts.User u = r.user();
            JSONObject app = null;
            for (Map.Entry<String, JSONObject> e : applications.entrySet()) if (e.getKey().startsWith(u.id + "/")) app = e.getValue();
            String city = app == null ? "" : app.getString("city"), province = app == null ? "" : app.getString("province");
            JSONArray out = new JSONArray();
            if (r.get("type").equals("1")) {
                for (JSONObject p : projects.values()) {
                    out.add(stats(u, p.getIntValue("projectId"), 1, p.getString("projectName"), city, province));
                }
            } else {
                for (int type = 1; type <= 4; type++) out.add(stats(u, 0, type, "", city, province));
            }
            return wok(out);
        });
    }

    private void index(JSONObject level, String template) {
        levels.put(level.getIntValue("id"), level);
        if (template != null) levelTemplate.put(level.getIntValue("id"), template);
    }

    JSONObject project(int id) {
        JSONObject p = projects.get(id);
        if (p == null) throw new Server.Fail(400, "项目不存在");
        return p;
    }

    Patient patient(String id) {
        Patient p = patients.get(id);
        if (p == null) throw new Server.Fail(400, "患者不存在");
        return p;
    }

    JSONObject patient(Patient pt) {
        String name = pt.info.getString("patientName");
        return obj("id", pt.id, "centerId", pt.info.getString("centerId"), "subNum", String.valueOf(pt.sub), "userId", String.valueOf(pt.doctor.id),
                "patientName", name, "pstatus", pt.pstatus, "gender", pt.info.getIntValue("gender"), "projecteId", String.valueOf(pt.projectId),
                "notes", pt.notes, "fristPinyin", name.isEmpty() ? "" : name.substring(0, 1), "baselineId", pt.id, "sfName", pt.info.getString("sfName"),
                "age", age(pt.info.getString("birthday")), "color", COLORS[Integer.parseInt(pt.id) % COLORS.length],
                "baselineStatus", baselineStatus(pt), "followUpStatus", followStarted(pt) ? 1 : 0);
    }

    int baselineStatus(Patient pt) {
        for (Object h : project(pt.projectId).getJSONArray("heads")) {
            JSONArray secs = ((JSONObject) h).getJSONArray("sections");
            if (secs == null) continue;
            for (Object so : secs) if (!percent(((JSONObject) so).getJSONArray("levels"), pt.answers).equals("0%")) return 1;
        }
        return 3;
    }

    boolean followStarted(Patient pt) {
        for (Follow f : follows.values()) if (f.patient == pt && !f.answers.isEmpty()) return true;
        return false;
    }

    static int age(String birthday) {
        if (birthday.length() < 4) return 0;
        try {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Follow follow(Patient pt, JSONObject t, String name, int type) {
        Follow f = new Follow();
        f.id = "R" + nextFollow++;
        f.template = t.getString("id");
        f.name = name;
        f.type = type;
        f.patient = pt;
        f.planDate = type == 0 ? shift(pt.created, 0, t.getIntValue("days")) : Server.today();
        follows.put(f.id, f);
        return f;
    }

    /** The patient's record of a planned follow-up template. */
    Follow planned(Patient pt, String template) {
        for (Follow f : follows.values()) if (f.patient == pt && f.template.equals(template) && f.type == 0) return f;
        return null;
    }

    String templateOf(String questionId) {
        for (Map.Entry<Integer, String> e : levelTemplate.entrySet()) {
            for (Object q : levels.get(e.getKey()).getJSONArray("questions")) if (((JSONObject) q).getString("id").equals(questionId)) return e.getValue();
        }
        return "";
    }

    /** A follow-up template by its id or by the id of a patient's record of it. */
    JSONObject templateFor(String id) {
        Follow f = follows.get(id);
        JSONObject t = templates.get(f != null ? f.template : id);
        if (t == null) throw new Server.Fail(400, "随访不存在");
        return t;
    }

    JSONObject followModel(Follow f) {
        return obj("id", f.id, "followId", f.template, "name", f.name, "type", f.type, "isReal", 0,
                "wcd", percent(templates.get(f.template).getJSONArray("levels"), f.answers), "planDate", f.planDate,
                "missMessage", f.miss, "otherMissMessage", f.otherMiss);
    }

    /** Keeps the answers of submitted question groups ([{questions:[{id, value, valueCheck, …}]}]). */
    static void store(Map<String, JSONObject> answers, JSONArray groups) {
        if (groups == null) return;
        for (Object g : groups) {
            JSONArray qs = g instanceof JSONObject ? ((JSONObject) g).getJSONArray("questions") : null;
            if (qs == null) continue;
            for (Object qo : qs) {
                JSONObject q = (JSONObject) qo;
                JSONObject a = new JSONObject();
                for (String k : new String[]{"value", "valueCheck", "valueList", "unitValue", "unitOtherValue", "power"}) {
                    if (q.get(k) != null) a.put(k, q.get(k) instanceof String ? q.getString(k) : JSON.toJSONString(q.get(k)));
                }
                if (a.isEmpty()) answers.remove(q.getString("id"));
                else answers.put(q.getString("id"), a);
            }
        }
    }

    /** Question levels as the form screens read them, with the stored answers filled in. */
    static JSONArray render(JSONArray defs, Map<String, JSONObject> answers) {
        JSONArray out = new JSONArray();
        for (Object lo : defs) {
            JSONObject level = (JSONObject) lo;
            JSONArray qs = new JSONArray();
            for (Object qo : level.getJSONArray("questions")) {
                JSONObject q = (JSONObject) ((JSONObject) qo).clone();
                q.remove("expect");
                for (String k : new String[]{"value", "hint", "unitValue", "unitOtherValue", "power", "thirdId", "beginTime", "endTime", "imageUrls"}) {
                    if (!q.containsKey(k)) q.put(k, "");
                }
                if (!q.containsKey("hasUnit")) q.put("hasUnit", "0");
                if (!q.containsKey("options")) q.put("options", new JSONArray());
                JSONArray valueCheck = new JSONArray(), valueList = new JSONArray();
                JSONObject a = answers.get(q.getString("id"));
                if (a != null) {
                    for (String k : new String[]{"value", "unitOtherValue", "power"}) if (a.containsKey(k)) q.put(k, a.getString(k));
                    if (a.containsKey("unitValue")) q.put("unitValue", a.getString("unitValue"));
                    String vc = a.getString("valueCheck");
                    int type = q.getIntValue("type");
                    if (vc != null && !vc.isEmpty()) {
                        if (type == 7) {
                            valueCheck = JSON.parseArray(vc);
                        } else if (type == 6) {
                            for (String part : vc.replaceAll("^\\[|\\]$", "").split(",")) if (!part.trim().isEmpty()) valueCheck.add(obj("content", part.trim()));
                        } else {
                            valueCheck.add(obj("content", vc));
                        }
                    }
                    if (a.getString("valueList") != null && a.getString("valueList").startsWith("[")) valueList = JSON.parseArray(a.getString("valueList"));
                }
                q.put("valueCheck", valueCheck);
                q.put("valueList", valueList);
                qs.add(q);
            }
            out.add(obj("id", level.getIntValue("id"), "levelName", level.getString("levelName"), "questions", qs));
        }
        return out;
    }

    /** The share of answered questions, e.g. "50%". */
    static String percent(JSONArray levels, Map<String, JSONObject> answers) {
        int all = 0, done = 0;
        for (Object lo : levels) {
            for (Object qo : ((JSONObject) lo).getJSONArray("questions")) {
                all++;
                JSONObject a = answers.get(((JSONObject) qo).getString("id"));
                if (a != null && (filled(a, "value") || filled(a, "valueCheck") || filled(a, "valueList"))) {
                    done++;
                }
            }
        }
        return (all == 0 ? 0 : done * 100 / all) + "%";
    }

    static boolean filled(JSONObject a, String k) {
        String v = a.getString(k);
        return v != null && !v.isEmpty() && !v.equals("[]");
    }

    JSONObject stats(Accounts.User u, int projectId, int type, String projectName, String city, String province) {
        int count = 0;
        JSONArray mine = new JSONArray(), all = new JSONArray();
        for (int m = 5; m >= 0; m--) {
            String month = shift(Server.today(), -m).substring(0, 7);
            int a = 0, b = 0;
            for (Patient pt : patients.values()) {
                if (!pt.created.startsWith(month) || (projectId != 0 && pt.projectId != projectId)) continue;
                a++;
                if (pt.doctor == u) b++;
            }
            all.add(String.valueOf(a));
            mine.add(String.valueOf(b));
        }
        for (Patient pt : patients.values()) {
            if (pt.doctor != u || (projectId != 0 && pt.projectId != projectId)) continue;
            boolean lost = false, done = false;
            for (Follow f : follows.values()) {
                if (f.patient != pt) continue;
                lost |= !f.miss.isEmpty() || !f.otherMiss.isEmpty();
                done |= percent(templates.get(f.template).getJSONArray("levels"), f.answers).equals("100%");
            }
            if (type == 1 || (type == 2 && baselineStatus(pt) == 1) || (type == 3 && done) || (type == 4 && lost)) count++;
        }
        return obj("type", type, "projectName", projectName, "totalCount", count, "date", Server.today(), "city", city, "province", province,
                "cityTotalRank", 1, "provinceProject", all, "cityProject", mine);
    }

    static String shift(String day, int months) {
        return shift(day, months, 0);
    }

    static String shift(String day, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date(day));
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static Date date(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day);
        } catch (ParseException e) {
            return new Date();
        }
    }
}
