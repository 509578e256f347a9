#!/usr/bin/env python3
"""Stand-in for the game catalog server, which can't be had here.

GET /games?category=X answers the category's game_data from games.json (ad slots kept; another
category gets an empty list), with base_url, assets_url and play_url pointing at this server.
/assets/<meta_url>/<icon> serves the placeholder icons of icons/, /play/<meta_url> a plain page.
Usage: python3 stubs/catalog/server.py [port]   (8080 by default, where ApiClient looks)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Catalog(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        name = os.path.basename(url.path)
        me = "http://%s/" % self.headers["Host"]
        if url.path == "/games":
            with open(os.path.join(HERE, "games.json")) as f:
                games = json.load(f).get(parse_qs(url.query).get("category", [""])[0], [])
            reply = {"base_url": me + "play/", "assets_url": me + "assets/", "play_url": me + "play/", "game_data": games}
            self.send(200, "application/json", json.dumps(reply).encode())
        elif url.path.startswith("/assets/") and os.path.isfile(os.path.join(HERE, "icons", name)):
            with open(os.path.join(HERE, "icons", name), "rb") as f:
                self.send(200, "image/png", f.read())
        elif url.path.startswith("/play/"):
            self.send(200, "text/html", ("<h1>%s</h1>" % name).encode())
        else:
            self.send(404, "text/plain", b"not found")

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Catalog).serve_forever()
