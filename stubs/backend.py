#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: the remote config and the WordPress
JSON API that the app reads, computed from backend.json beside this file.

    python3 stubs/backend.py PORT

Listens on 127.0.0.1:PORT. The config's "domain" is this server's own address, so every later
request of the app comes back here; so do the images, which it doesn't have (404). Paths (query strings as the app sends them):
  api/get_config/                               the config
  api/get_category_posts/?slug=S&count=N&page=P posts of genre S
  api/get_search_results/?search=Q&count=N&page=P posts whose title or content holds Q
  api/get_recent_posts/?...&count=N             the newest posts
  api/get_ads/, api/get_ytb/                    {"items": [...]}: the ads and the videos
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend.json")))
EMBED = '<iframe width="" height="100%" src="{}" frameborder="0" allowfullscreen="true"></iframe>'


def post(movie, base):
    fields = {"featureds_img": base + movie["banner"], "poster_url": base + movie["poster"], "views": movie["views"],
              "imdbRating": movie["rate"], "player_0_quality_player": movie["quality"],
              "player_0_embed_player": EMBED.format(movie["player"])}
    return {"id": movie["id"], "title": movie["title"], "content": movie["content"],
            "custom_fields": {key: [value] for key, value in fields.items()}}


def posts(movies, query, base):
    count = int(query.get("count", ["10"])[0])
    page = int(query.get("page", ["1"])[0])
    found = movies[(page - 1) * count:page * count]
    return {"count": len(found), "posts": [post(movie, base) for movie in found]}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length", 0)))
        self.do_GET()

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        movies = DATA["movies"]
        base = "http://127.0.0.1:%d/" % self.server.server_port
        if url.path.endswith("/get_config/"):
            body = dict(DATA["config"], domain=base)
        elif url.path.endswith("/get_category_posts/"):
            slug = query.get("slug", [""])[0]
            body = posts([movie for movie in movies if slug in movie["genres"]], query, base)
        elif url.path.endswith("/get_search_results/"):
            text = query.get("search", [""])[0].lower()
            body = posts([movie for movie in movies
                          if text in movie["title"].lower() or text in movie["content"].lower()], query, base)
        elif url.path.endswith("/get_recent_posts/"):
            body = posts(sorted(movies, key=lambda movie: movie["date"], reverse=True), query, base)
        elif url.path.endswith("/get_ads/") or url.path.endswith("/get_ytb/"):
            items = DATA["ads" if url.path.endswith("/get_ads/") else "videos"]
            body = {"items": [dict(item, banner=base + item["banner"]) for item in items]}
        else:
            self.send_error(404)
            return
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
