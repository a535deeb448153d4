// Stand-in for YouTube's oEmbed endpoint, which VideoLoader asks for a video's title
// (GET /oembed?url=<watch URL>&format=json, answer {"title": ...}). It answers from the team's own
// catalogue of videos, the backend's Videos rows (title, videoUrl), read through Parse's REST API
// with the app's keys; a video that isn't there gets 404.
const http = require('http');
const config = require('../backend/config.json');

// The video id of a watch URL (its v= parameter) or of a youtu.be/<id> link.
function videoId(link) {
  try {
    const url = new URL(link);
    return url.hostname === 'youtu.be' ? url.pathname.slice(1) : url.searchParams.get('v');
  } catch (error) {
    return null;
  }
}

http.createServer(async (request, response) => {
  const query = new URL(request.url, 'http://127.0.0.1').searchParams;
  const id = videoId(query.get('url'));
  let video;
  if (request.url.startsWith('/oembed?') && id) {
    const where = JSON.stringify({ videoUrl: { $regex: id.replace(/[^\w-]/g, '\\$&') } });
    const answer = await fetch(config.serverURL + '/classes/Videos?where=' + encodeURIComponent(where),
      { headers: { 'X-Parse-Application-Id': config.appId, 'X-Parse-Client-Key': config.clientKey } });
    video = (await answer.json()).results.find((row) => videoId(row.videoUrl) === id);
  }
  if (!video) {
    response.writeHead(404);
    response.end();
    return;
  }
  response.writeHead(200, { 'Content-Type': 'application/json' });
  response.end(JSON.stringify({ title: video.title }));
}).listen(process.env.OEMBED_PORT || 1620, '127.0.0.1');
