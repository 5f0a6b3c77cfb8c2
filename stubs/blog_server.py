#!/usr/bin/env python3
"""Stand-in for the app's WordPress blog, written for this project: a small HTTP server on this machine
answering the one REST call the app makes, GET /wp-json/wp/v2/posts?per_page=N[&_embed], from the posts
stored in blog_posts.json beside it, newest first, in WordPress's JSON shape. Each post's featured image
is a one-colour PNG served under /media/<id>.png.

    python3 stubs/blog_server.py [port]      (default 8089; the app's R.string.blog_url points there)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

POSTS_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "blog_posts.json")


def png(rgb, size=64):
    rows = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class BlogHandler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        with open(POSTS_FILE, encoding="utf-8") as stored:
            posts = json.load(stored)
        if url.path.rstrip("/") == "/wp-json/wp/v2/posts":
            query = parse_qs(url.query, keep_blank_values=True)
            per_page = int(query.get("per_page", ["10"])[0])
            if not 1 <= per_page <= 100:
                self.send(400, b'{"code":"rest_invalid_param"}', "application/json")
                return
            base = "http://%s" % self.headers.get("Host", "127.0.0.1")
            answer = []
            for post in sorted(posts, key=lambda p: p["date"], reverse=True)[:per_page]:
                item = {"id": post["id"], "date": post["date"], "slug": post["slug"], "status": "publish",
                        "title": {"rendered": post["title"]}, "content": {"rendered": post["content"]}}
                if "_embed" in query:
                    image = "%s/media/%d.png" % (base, post["id"])
                    item["_embedded"] = {"wp:featuredmedia": [{"media_details": {"sizes": {"full": {"source_url": image}}}}]}
                answer.append(item)
            self.send(200, json.dumps(answer).encode("utf-8"), "application/json; charset=UTF-8")
        elif url.path.startswith("/media/") and url.path.endswith(".png"):
            post = next((p for p in posts if "/media/%d.png" % p["id"] == url.path), None)
            if post is None:
                self.send(404, b"", "text/plain")
            else:
                self.send(200, png(bytes.fromhex(post["colour"])), "image/png")
        else:
            self.send(404, b'{"code":"rest_no_route"}', "application/json")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8089), BlogHandler)
    print("blog on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    server.serve_forever()
