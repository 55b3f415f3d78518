#!/usr/bin/env python3
# Stand-in for the app's backend (languages, quran, users/*, verse audio, icons and head photos under files/) and for
# Google's geocoding service (maps/api/geocode/json). Neither is reachable here; this server does their
# work on the small data files beside it (quran.json, cities.json, files/verse.mp3).
# Python 3 standard library only. Start: python3 stubs/server/server.py [--port N] [--codes-file PATH]
# (N = 0 picks a free port). Prints "listening on <port>" once bound to 127.0.0.1; logs to stderr.
import argparse
import hashlib
import hmac
import json
import math
import os
import re
import secrets
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
CODE_TTL = 10 * 60  # seconds a check code stays valid
LIST_KEYS = ("mp3_lang", "phonetic_lang", "translation_lang")


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


QURAN = load("quran.json")
CITIES = load("cities.json")["cities"]
with open(os.path.join(HERE, "files", "verse.mp3"), "rb") as f:
    VERSE_MP3 = f.read()

CODES_FILE = None
LOCK = threading.Lock()
USERS = {}  # email (lower case) -> {"email", "username", "salt", "hash"}
CHECK_CODES = {}  # email (lower case) -> (code, expiry time)


class Failure(Exception):
    """A business failure, answered with the envelope's error message."""


def codes_of(key):
    return [item["lang_code"] for item in QURAN[key]]


# ---------------------------------------------------------------- languages and quran

def languages(root):
    return {key: [dict(item, icon="%s/files/%s.png" % (root, item["icon"])) for item in QURAN[key]]
            for key in LIST_KEYS}


def catalog_row(sura, display_id, lang):
    titles = sura["titles"]
    return {"display_id": display_id, "number": sura["number"], "title": sura["title"],
            "arabic_title": sura["arabic_title"],
            "translate_title": titles.get(lang) or titles[QURAN["base_locale"]],
            "count": len(sura["ayas"]), "ayas": []}


def ayas_of(sura, mp3, phonetic, translation, root):
    n = sura["number"]
    return [{"uuid": "%s|%s|%s|%d|%d" % (mp3, phonetic, translation, n, i),
             "sura_title": sura["title"], "sura_number": n * 1000 + i, "aya_number": str(i),
             "quran": aya["quran"], "phonetic": aya["phonetic"].get(phonetic, ""),
             "translation": aya["translation"].get(translation, ""),
             "mp3": "%s/files/%s_%d_%d.mp3" % (root, mp3, n, i)}
            for i, aya in enumerate(sura["ayas"], 1)]


def book(q, root):
    mp3, phonetic, translation, local = (q.get(k, "").strip() for k in
                                         ("mp3_lang", "phonetic_lang", "translation_lang", "local_lang"))
    if mp3 or phonetic or translation:
        # Full mode: the whole book for the triple; its suras are saved as the base locale's catalog rows.
        for code, key, what in ((mp3, "mp3_lang", "reciter"), (phonetic, "phonetic_lang", "transliteration"),
                                (translation, "translation_lang", "translation")):
            if code not in codes_of(key):
                raise Failure("Unknown %s: '%s'" % (what, code))
        base = QURAN["base_locale"]
        suras = []
        for sura in QURAN["suras"]:
            row = catalog_row(sura, "%s|%d" % (base, sura["number"]), base)
            row["ayas"] = ayas_of(sura, mp3, phonetic, translation, root)
            suras.append(row)
        return {"suras": suras}
    if not local:
        raise Failure("No language given")
    if "|" in local or "&" in local or "%" in local:
        raise Failure("Bad locale: '%s'" % local)
    # Local mode: the catalog keyed by the locale (unknown languages get the base locale's strings), with
    # the default triple's ayas so that the verses can be read right after the first launch.
    lang = local.split("_")[0].lower()
    default = [QURAN[key][0]["lang_code"] for key in LIST_KEYS]
    suras = []
    for sura in QURAN["suras"]:
        row = catalog_row(sura, "%s|%d" % (local, sura["number"]), lang)
        row["ayas"] = ayas_of(sura, *default, root)
        suras.append(row)
    return {"suras": suras}


# ---------------------------------------------------------------- users

def field(body, name):
    value = body.get(name)
    return value.strip() if isinstance(value, str) else ""


def hash_password(password, salt):
    return hashlib.pbkdf2_hmac("sha256", password.encode("utf-8"), salt, 100000)


def take_code(email, code):
    """Consumes the e-mail's check code if it matches and has not expired."""
    kept = CHECK_CODES.get(email)
    if not code or kept is None or kept[1] < time.time() or not hmac.compare_digest(kept[0], code):
        raise Failure("Wrong or expired check code")
    del CHECK_CODES[email]


def set_password(email, username, password):
    salt = secrets.token_bytes(16)
    USERS[email] = {"email": email, "username": username or email, "salt": salt,
                    "hash": hash_password(password, salt)}


def head_name(email):
    """The name of the account's head photo under files/ (made like the language icons)."""
    return "head_" + hashlib.sha1(email.encode("utf-8")).hexdigest()[:16]


def public(user, root):
    return {"email": user["email"], "username": user["username"],
            "headUrl": "%s/files/%s.png" % (root, head_name(user["email"]))}


def send_check_code(body, root):
    email = field(body, "email").lower()
    if "@" not in email:
        raise Failure("Please enter a valid e-mail")
    code = "%06d" % secrets.randbelow(1000000)
    with LOCK:
        CHECK_CODES[email] = (code, time.time() + CODE_TTL)
        if CODES_FILE:
            with open(CODES_FILE, "a", encoding="utf-8") as f:
                f.write("%s %s\n" % (email, code))
    log("check code for %s: %s" % (email, code))
    return {"email": email}


def users_create(body, root):
    email, password = field(body, "email").lower(), field(body, "password")
    if "@" not in email or not password:
        raise Failure("Please enter an e-mail and a password")
    with LOCK:
        if email in USERS:
            raise Failure("This e-mail is already registered")
        take_code(email, field(body, "checkCode"))
        set_password(email, field(body, "username"), password)
        return public(USERS[email], root)


def forget_password(body, root):
    email, password = field(body, "email").lower(), field(body, "password")
    if "@" not in email or not password:
        raise Failure("Please enter an e-mail and a password")
    with LOCK:
        if email not in USERS:
            raise Failure("This e-mail is not registered")
        take_code(email, field(body, "checkCode"))
        set_password(email, USERS[email]["username"], password)
        return public(USERS[email], root)


def login(body, root):
    email, password = field(body, "email").lower(), field(body, "password")
    with LOCK:
        user = USERS.get(email)
    if user is None or not hmac.compare_digest(user["hash"], hash_password(password, user["salt"])):
        raise Failure("Wrong e-mail or password")
    return public(user, root)


USER_ROUTES = {"/users/send_check_code": send_check_code, "/users/users_create": users_create,
               "/users/forget_password": forget_password, "/users/login": login}


# ---------------------------------------------------------------- geocode (Google's reply shape)

def distance_km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2)
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def geocode_result(city):
    return {"address_components": [
                {"long_name": city["name"], "short_name": city["name"], "types": ["locality", "political"]},
                {"long_name": city["region"], "short_name": city["region"],
                 "types": ["administrative_area_level_1", "political"]},
                {"long_name": city["country"], "short_name": city["country_code"], "types": ["country", "political"]}],
            "formatted_address": "%s, %s" % (city["name"], city["country"]),
            "geometry": {"location": {"lat": city["lat"], "lng": city["lng"]}, "location_type": "APPROXIMATE"},
            "types": ["locality", "political"]}


def geocode(q):
    if q.get("latlng"):
        try:
            lat, lng = (float(v) for v in q["latlng"].split(","))
        except ValueError:
            return {"status": "INVALID_REQUEST", "error_message": "Bad latlng", "results": []}
        near = min(CITIES, key=lambda c: distance_km(lat, lng, c["lat"], c["lng"]))
        found = near if distance_km(lat, lng, near["lat"], near["lng"]) <= 300 else None
    elif q.get("address", "").strip():
        wanted = q["address"].strip().casefold()
        first = wanted.split(",")[0].strip()
        found = next((c for c in CITIES for name in [c["name"]] + c["aliases"]
                      if name.casefold() in (wanted, first)), None)
    else:
        return {"status": "INVALID_REQUEST", "error_message": "Give latlng or address", "results": []}
    if found is None:
        return {"status": "ZERO_RESULTS", "results": []}
    return {"status": "OK", "results": [geocode_result(found)]}


# ---------------------------------------------------------------- files

def png(name, size=48):
    """A square icon in a colour derived from the name, with a lighter centre."""
    digest = hashlib.md5(name.encode("utf-8")).digest()
    outer = bytes(64 + b % 160 for b in digest[:3])
    inner = bytes(min(255, c + 80) for c in outer)
    rows = b"".join(b"\x00" + b"".join(inner if size // 4 <= x < size * 3 // 4 and size // 4 <= y < size * 3 // 4
                                       else outer for x in range(size)) for y in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


ICONS = {}


def file_body(name):
    """Returns (content type, bytes) for a known file name, else None."""
    m = re.fullmatch(r"([a-z0-9-]+)_(\d+)_(\d+)\.mp3", name)
    if m:
        sura = next((s for s in QURAN["suras"] if s["number"] == int(m.group(2))), None)
        if m.group(1) in codes_of("mp3_lang") and sura and 1 <= int(m.group(3)) <= len(sura["ayas"]):
            return "audio/mpeg", VERSE_MP3
        return None
    with LOCK:
        heads = {head_name(email) for email in USERS}
    if name.endswith(".png") and name[:-4] in heads | {item["icon"] for key in LIST_KEYS for item in QURAN[key]}:
        with LOCK:
            if name not in ICONS:
                ICONS[name] = png(name[:-4])
        return "image/png", ICONS[name]
    return None


# ---------------------------------------------------------------- HTTP

def log(text):
    sys.stderr.write(text + "\n")
    sys.stderr.flush()


class Handler(BaseHTTPRequestHandler):
    server_version = "StandInServer/1"

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def root(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1])

    def send(self, status, body, content_type, extra=()):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for key, value in extra:
            self.send_header(key, value)
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj, status=200):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def envelope(self, make):
        try:
            self.send_json({"code": 0, "msg": "ok", "data": make()})
        except Failure as e:
            log("failure: %s" % e)
            self.send_json({"code": 1, "msg": str(e)})

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == "/languages":
            self.envelope(lambda: languages(self.root()))
        elif url.path == "/quran":
            self.envelope(lambda: book(q, self.root()))
        elif url.path == "/maps/api/geocode/json":
            self.send_json(geocode(q))
        elif url.path.startswith("/files/"):
            self.send_file(unquote(url.path[len("/files/"):]))
        else:
            self.send_json({"code": 1, "msg": "Not found: %s" % url.path}, 404)

    def do_POST(self):
        url = urlsplit(self.path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        route = USER_ROUTES.get(url.path)
        if route is None:
            self.send_json({"code": 1, "msg": "Not found: %s" % url.path}, 404)
            return
        try:
            body = json.loads(raw.decode("utf-8")) if raw.strip() else {}
        except ValueError:
            body = {k: v[0] for k, v in parse_qs(raw.decode("utf-8", "replace")).items()}
        self.envelope(lambda: route(body if isinstance(body, dict) else {}, self.root()))

    def send_file(self, name):
        found = file_body(name)
        if found is None:
            self.send(404, b"not found\n", "text/plain")
            return
        content_type, data = found
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", (self.headers.get("Range") or "").strip())
        if not m or not (m.group(1) or m.group(2)):
            self.send(200, data, content_type, [("Accept-Ranges", "bytes")])
            return
        size = len(data)
        if m.group(1):
            start = int(m.group(1))
            end = min(int(m.group(2)), size - 1) if m.group(2) else size - 1
        else:  # suffix range: the last N bytes
            start, end = max(0, size - int(m.group(2))), size - 1
        if start >= size or end < start:
            self.send(416, b"", content_type, [("Content-Range", "bytes */%d" % size)])
            return
        self.send(206, data[start:end + 1], content_type,
                  [("Accept-Ranges", "bytes"), ("Content-Range", "bytes %d-%d/%d" % (start, end, size))])


def main():
    global CODES_FILE
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend and Google's geocoding service")
    parser.add_argument("--port", type=int, default=8765, help="port on 127.0.0.1 (0 = a free port)")
    parser.add_argument("--codes-file", help="also append 'email code' lines for each check code to this file")
    args = parser.parse_args()
    CODES_FILE = args.codes_file
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("listening on %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
