#!/usr/bin/env python3
"""A stand-in for the app's back end, for running and trying the app on this machine.

Start: python3 stubs/backend/server.py [--port 8765]  (listens on 127.0.0.1 only).
Paths: /albums /songs /releases /suggest /apps /version /register /report /icons/<file>, each
read with GET (query) or POST (form) parameters, as the tasks in network/ send them.
Every reply is computed from the request and data.json beside this file. Reports and installs
are appended to reports.log and installs.log here (both git-ignored).
"""
import argparse
import datetime
import json
import os
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as fh:
    DATA = json.load(fh)
INSTALLS = {}
NO_RECORD = "No Record Found"
XML_HEAD = '<?xml version="1.0" encoding="utf-8"?>\n<string xmlns="http://service.example/">'
ALBUM_TEXT = ("Album_Name", "AlbumType", "Language", "Actors_Actresses", "Artist", "Music", "Genre",
              "Director", "Writer", "Plot", "Country", "Production", "Awards")
SONG_KEYS = ("Song_ID", "Album_ID", "Song_Name", "Album_Name", "Lyrics", "Actors_Actresses", "Artist",
             "Music", "Song_Type", "Release_Date", "Modified_Date", "Update_Song_Date")


def arg(params, name, default=""):
    """A request parameter by name, ignoring case (the tasks send both 'offset' and 'Offset')."""
    for key, value in params.items():
        if key.lower() == name.lower():
            return value
    return default


def num(params, name, default):
    try:
        return max(0, int(arg(params, name, default)))
    except ValueError:
        return default


def page(rows, params, limit=10):
    start = num(params, "offset", 0)
    return rows[start:start + num(params, "limit", limit)]


def public_album(album):
    return {k: v for k, v in album.items() if k != "Songs"}


def newest_first(albums):
    return sorted(albums, key=lambda a: (a["Release_Date"], a["Album_ID"]), reverse=True)


def as_json_string(value):
    """The album, song and version tasks cut the body's first and last character and unescape
    \\" and \\\\, so their reply is a JSON string whose content is the JSON text of value."""
    return "text/plain", json.dumps(json.dumps(value)) + "\n"


def album_reply(albums, params):
    rows = [public_album(a) for a in page(newest_first(albums), params)]
    return as_json_string(rows if rows else NO_RECORD)


def albums(params):
    term = arg(params, "searchTerm").strip().lower()
    kind, lang = arg(params, "AlbumType").lower(), arg(params, "Language").lower()
    found = [a for a in DATA["albums"]
             if (not kind or a["AlbumType"].lower() == kind) and (not lang or a["Language"].lower() == lang)
             and any(term in str(a.get(k, "")).lower() for k in ALBUM_TEXT)]
    return album_reply(found, params)


def releases(params):
    day, month = num(params, "Day", 0), num(params, "Month", 0)
    found = [a for a in DATA["albums"]
             if int(a["Release_Date"][5:7]) == month and int(a["Release_Date"][8:10]) == day]
    return album_reply(found, params)


def songs(params):
    album = next((a for a in DATA["albums"] if str(a["Album_ID"]) == arg(params, "Album_ID")), None)
    rows = []
    for song in sorted(album["Songs"] if album else [], key=lambda s: s["Song_ID"]):
        merged = dict(album, **song)
        rows.append({k: merged.get(k, "") for k in SONG_KEYS})
    rows = page(rows, params, 100)
    return as_json_string(rows if rows else NO_RECORD)


def suggest(params):
    typed = arg(params, "q").strip().lower()
    names = []
    for a in newest_first(DATA["albums"]):
        for value in [n.strip() for n in a["Artist"].split(",")] + [a["Album_Name"]]:
            words = [value.lower()] + re.findall(r"\w+", value.lower())
            if typed and any(w.startswith(typed) for w in words) and value not in names:
                names.append(value)
    names.sort(key=lambda n: not n.lower().startswith(typed))
    items = "".join('<CompleteSuggestion><suggestion data="%s"/></CompleteSuggestion>'
                    % escape(n + " songs", {'"': "&quot;"}) for n in names[:10])
    return "text/xml", '<toplevel>%s</toplevel>\n' % items


def apps(params):
    package = arg(params, "App_Package")
    rows = sorted((a for a in DATA["apps"] if a["Assignapp_Package"] == package),
                  key=lambda a: (int(a["PriorityID"]), a["Assignapp_ID"]))
    return "text/xml", XML_HEAD + json.dumps(page(rows, params)) + "</string>"


def version(params):
    rows = [{k: v[k] for k in ("VersionCode", "VersionDetails", "App_Link")}
            for v in DATA["versions"] if v["App_Package"] == arg(params, "App_Package")]
    return as_json_string(rows)


def log(name, text):
    with open(os.path.join(HERE, name), "a", encoding="utf-8") as fh:
        fh.write("[%s] %s\n" % (datetime.datetime.now().isoformat(timespec="seconds"), text))


def register(params):
    package = arg(params, "App_Package")
    if not package:
        return 400, "text/plain", "App_Package missing\n"
    INSTALLS[package] = INSTALLS.get(package, 0) + 1
    log("installs.log", "install %s (%d since start)" % (package, INSTALLS[package]))
    return "application/json", json.dumps({"Status": "Success", "App_Package": package, "Installs": INSTALLS[package]}) + "\n"


def report(params):
    log("reports.log", "subject: %s\n%s\n" % (arg(params, "subject"), arg(params, "body")))
    return "text/plain", "OK\n"


ROUTES = {"albums": albums, "songs": songs, "releases": releases, "suggest": suggest, "apps": apps,
          "version": version, "register": register, "report": report}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, ctype, body):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype + ("" if isinstance(body, bytes) else "; charset=utf-8"))
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_request(self, body=""):
        url = urlsplit(self.path)
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        params.update(parse_qsl(body, keep_blank_values=True))
        path = url.path.strip("/")
        if path.startswith("icons/"):
            icon = os.path.join(HERE, "icons", os.path.basename(path))
            if os.path.basename(path) and os.path.isfile(icon):
                with open(icon, "rb") as fh:
                    return self.answer(200, "image/png", fh.read())
        elif path in ROUTES:
            reply = ROUTES[path](params)
            return self.answer(*((200,) + reply if len(reply) == 2 else reply))
        self.answer(404, "text/plain", "Not found\n")

    def do_GET(self):
        self.handle_request()

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.handle_request(self.rfile.read(length).decode("utf-8", "replace"))


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Stand-in back end for trying the app on this machine.")
    parser.add_argument("--port", type=int, default=8765)
    port = parser.parse_args().port
    print("Back end stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
