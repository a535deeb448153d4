// Stand-in for the live-score server that GameScoreFragment listens to over socket.io (event
// onUpdateScore with {objectId, acesScore, opponentScore, quarter}). The backend's Cloud Code posts
// each saved Games score to /score and this server broadcasts it to every connected app.
const http = require('http');

const server = http.createServer((request, response) => {
  if (request.method !== 'POST' || request.url !== '/score') {
    response.writeHead(404);
    response.end();
    return;
  }
  let body = '';
  request.on('data', (chunk) => { body += chunk; });
  request.on('end', () => {
    io.emit('onUpdateScore', JSON.parse(body));
    response.end('ok');
  });
});
const io = require('socket.io')(server, { transports: ['websocket'] });
server.listen(process.env.SCORES_PORT || 1619, '127.0.0.1');
