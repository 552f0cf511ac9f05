// Stands in for the event platform's export files: a user's agenda at an event (the sessions the
// user bookmarked, the meetings the user takes part in) as an iCalendar or a PDF, built from the
// records when the file is fetched (GET /files/<export id>.ics or .pdf).
package com.dravono.stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
final class Exports {
    private record Entry(String id, Instant begins, Instant ends, String title, String place) {}

    private static final DateTimeFormatter ICS = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneId.of("UTC"));

    private Exports() {}

    /** Records an export of the user's agenda at the event; answers the file name it is served under. */
    static String add(Store store, Map<String, Object> user, Map<String, Object> event, String kind, Map<String, Object> options) {
        Map<String, Object> export = new LinkedHashMap<>(options);
        export.put("owner", user.get("id"));
        export.put("eventId", event.get("id"));
        export.put("kind", kind);
        return store.add("exports", export).get("id") + "." + kind;
    }

    /** The file of an export (by its name, id and extension), or null when no export has that name. */
    static byte[] file(Store store, String name) {
        int dot = name.lastIndexOf('.');
        Map<String, Object> export = dot < 0 ? null : store.get(name.substring(0, dot));
        if (export == null || !Objects.equals(export.get("kind"), name.substring(dot + 1))) return null;
        List<Entry> agenda = agenda(store, export);
        return "ics".equals(export.get("kind")) ? calendar(agenda) : pdf(store.get(export.get("eventId")), agenda,
            ZoneId.of(Objects.toString(export.get("timezone"), "UTC")));
    }

    /** The bookmarked sessions and confirmed meetings of the export's user, in time order. */
    private static List<Entry> agenda(Store store, Map<String, Object> export) {
        Object me = export.get("owner");
        List<Entry> out = new ArrayList<>();
        if (!Boolean.FALSE.equals(export.get("includeProgram"))) {
            store.table("plannings").stream().filter(p -> Objects.equals(p.get("eventId"), export.get("eventId")))
                .filter(p -> ((List<Object>) p.getOrDefault("bookmarkedBy", List.of())).contains(me))
                .forEach(p -> out.add(new Entry(String.valueOf(p.get("id")), Instant.parse((String) p.get("beginsAt")),
                    Instant.parse((String) p.get("endsAt")), String.valueOf(p.get("title")), (String) p.get("place"))));
        }
        if (!Boolean.FALSE.equals(export.get("includeConfirmedMeetings"))) {
            for (Map<String, Object> m : store.table("meetings")) {
                if (!(m.get("userIds") instanceof List<?> users && users.contains(me)) || !"ACCEPTED".equals(m.get("status"))
                    || !Objects.equals(m.get("event"), export.get("eventId"))) continue;
                // the other participants: all but the user's own entries (their event person, an exhibitor of theirs)
                String with = ((List<Map<String, Object>>) m.getOrDefault("participants", List.of())).stream()
                    .filter(p -> !CoreRoots.isOwn(store, p, store.get(me))).map(p -> store.get(p.getOrDefault("person", p.get("exhibitor")))).filter(Objects::nonNull)
                    .map(p -> p.containsKey("name") ? (String) p.get("name") : p.get("firstName") + " " + p.get("lastName")).collect(Collectors.joining(", "));
                Map<String, Object> place = store.get(m.get("place"));
                out.add(new Entry(String.valueOf(m.get("id")), Instant.parse((String) m.get("beginsAt")), Instant.parse((String) m.get("endsAt")),
                    "Meeting with " + with, place == null ? null : (String) place.get("name")));
            }
        }
        out.sort(Comparator.comparing(Entry::begins));
        return out;
    }

    private static byte[] calendar(List<Entry> agenda) {
        StringBuilder b = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//Dravono stand-in//Agenda//EN\r\n");
        for (Entry e : agenda) {
            b.append("BEGIN:VEVENT\r\nUID:").append(e.id()).append("\r\nDTSTART:").append(ICS.format(e.begins()))
                .append("\r\nDTEND:").append(ICS.format(e.ends())).append("\r\nSUMMARY:").append(e.title()).append("\r\n");
            if (e.place() != null) b.append("LOCATION:").append(e.place()).append("\r\n");
            b.append("END:VEVENT\r\n");
        }
        return b.append("END:VCALENDAR\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A one-page PDF listing the agenda, one line an entry, times in the given zone. */
    private static byte[] pdf(Map<String, Object> event, List<Entry> agenda, ZoneId zone) {
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(zone);
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL (" + escape("My visit: " + event.get("title")) + ") Tj");
        for (Entry e : agenda) {
            text.append(" T* (").append(escape(time.format(e.begins()) + "  " + e.title() + (e.place() == null ? "" : " - " + e.place()))).append(") Tj");
        }
        String content = text.append(" ET").toString();
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        offsets.forEach(o -> table.append(String.format("%010d 00000 n \n", o)));
        write(out, table + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
